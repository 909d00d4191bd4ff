package com.example.pics;

public final class R {
  public static final class dimen {
    public static final int activity_horizontal_margin=0x7f080000;
    public static final int activity_vertical_margin=0x7f080001;
  }
  public static final class menu {
    public static final int main=0x7f0f0000;
  }
  public static final class drawable {
    public static final int ic_launcher=0x7f0200a7;
    public static final int img_0=0x7f0200a9;
    public static final int img_1=0x7f0200aa;
    public static final int img_2=0x7f0200ab;
    public static final int img_3=0x7f0200ac;
    public static final int img_4=0x7f0200ad;
    public static final int img_5=0x7f0200ae;
    public static final int point_normal=0x7f0200d7;
    public static final int point_selected=0x7f0200d8;
  }
  public static final class id {
    public static final int action_settings=0x7f0e038a;
    public static final int ll=0x7f0e0209;
    public static final int pager=0x7f0e0369;
    public static final int point_container=0x7f0e036a;
    public static final int tv_title=0x7f0e00dc;
  }
  public static final class layout {
    public static final int activity_main=0x7f040049;
    public static final int pics_view=0x7f0400f4;
  }
  public static final class string {
    public static final int action_settings=0x7f090045;
    public static final int app_name=0x7f090052;
    public static final int hello_world=0x7f090062;
  }
  public static final class style {
    public static final int AppBaseTheme=0x7f0a000c;
    public static final int AppTheme=0x7f0a00a9;
  }
}
