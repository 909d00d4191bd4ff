// Stand-in for xUtils3's org.xutils.common.Callback (not served by any registry): the callback
// types the app hands to x.http(). All of them are called on the main thread.
package org.xutils.common;

public interface Callback {

    /**
     * The result type decides what a request delivers: String for the response text, File for a
     * download saved to RequestParams.setSaveFilePath.
     */
    interface CommonCallback<ResultType> extends Callback {

        void onSuccess(ResultType result);

        /**
         * ex is an HttpException for a non-2xx answer, an IOException when no answer came, or the
         * exception thrown by onSuccess itself (then isOnCallback is true).
         */
        void onError(Throwable ex, boolean isOnCallback);

        void onCancelled(CancelledException cex);

        /**
         * Called last, after onSuccess or onError.
         */
        void onFinished();
    }

    interface ProgressCallback<ResultType> extends CommonCallback<ResultType> {

        /**
         * The request is queued.
         */
        void onWaiting();

        /**
         * The request is being sent.
         */
        void onStarted();

        /**
         * Bytes of the response received so far; total is -1 while the size is unknown.
         */
        void onLoading(long total, long current, boolean isDownloading);
    }

    /**
     * The stand-in keeps no response cache, so onCache is never called and every answer comes
     * from the network to onSuccess.
     */
    interface CacheCallback<ResultType> extends CommonCallback<ResultType> {

        boolean onCache(ResultType result);
    }

    /**
     * Passed to onCancelled. Requests here are never cancelled.
     */
    class CancelledException extends RuntimeException {
    }
}
