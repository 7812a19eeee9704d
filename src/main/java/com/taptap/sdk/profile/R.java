package com.taptap.sdk.profile;

public final class R {

  public static final class id {
    public static int adapter = 2131296327;
    public static int adapter_recyclerView = 2131296329;
    public static int adapter_item = 2131296328;
    public static int list_adapter_binding = 2131296582;

    private id() {
    }
  }

  public static final class dimen {
    public static int tap_web_progress_height = 2131100444;

    private dimen() {
    }
  }

  private R() {
  }

  public static final class drawable {

    public static int icon_user_profile_relation_chat = 2131165374;
    public static int icon_user_profile_relation_followed = 2131165375;
    public static int icon_user_profile_relation_game = 2131165376;
    public static int profile_tap_logo = 2131165455;
    public static int ic_achievement = 2131165342;
    public static int bg_user_profile = 2131165309;

    private drawable() {
    }
  }
}
