package com.taptap.payment.protocol;

/**
 * Numeric Android resource ids grouped by type; each value must equal the id of the same-named
 * entry in the app's resource table.
 */
public final class R {

  /**
   * These 34 colour ids run without gaps from 2131035012 to 2131035045.
   */
  public static final class color {
    /**
     * The fields are static but not final, so they are not compile-time constants. Callers read
     * them at run time, and a changed value reaches them without recompiling.
     */
    public static int tc_TapInternational_Color_Black10 = 2131035012;
    public static int tc_TapInternational_Color_Black20 = 2131035013;
    public static int tc_TapInternational_Color_Black30 = 2131035014;
    public static int tc_TapInternational_Color_Black40 = 2131035015;
    public static int tc_TapInternational_Color_Black50 = 2131035016;
    public static int tc_TapInternational_Color_Black60 = 2131035017;
    public static int tc_TapInternational_Color_Black70 = 2131035018;
    public static int tc_TapInternational_Color_Blue40 = 2131035019;
    public static int tc_TapInternational_Color_Blue60 = 2131035020;
    public static int tc_TapInternational_Color_Blue80 = 2131035021;
    public static int tc_TapInternational_Color_Border = 2131035022;
    public static int tc_TapInternational_Color_Caption = 2131035023;
    public static int tc_TapInternational_Color_Coral40 = 2131035024;
    public static int tc_TapInternational_Color_Coral60 = 2131035025;
    public static int tc_TapInternational_Color_Coral80 = 2131035026;
    public static int tc_TapInternational_Color_Divider = 2131035027;
    public static int tc_TapInternational_Color_Green40 = 2131035028;
    public static int tc_TapInternational_Color_Green60 = 2131035029;
    public static int tc_TapInternational_Color_Green80 = 2131035030;
    public static int tc_TapInternational_Color_Lilac40 = 2131035031;
    public static int tc_TapInternational_Color_Lilac60 = 2131035032;
    public static int tc_TapInternational_Color_Lilac80 = 2131035033;
    public static int tc_TapInternational_Color_Modal = 2131035034;
    public static int tc_TapInternational_Color_Overlay = 2131035035;
    public static int tc_TapInternational_Color_Overlay_white = 2131035036;
    public static int tc_TapInternational_Color_PrimaryBlack = 2131035037;
    public static int tc_TapInternational_Color_PrimaryBlue = 2131035038;
    public static int tc_TapInternational_Color_PrimaryCoral = 2131035039;
    public static int tc_TapInternational_Color_PrimaryGreen = 2131035040;
    public static int tc_TapInternational_Color_PrimaryLilac = 2131035041;
    public static int tc_TapInternational_Color_PrimaryWhite = 2131035042;
    public static int tc_TapInternational_Color_White10 = 2131035043;
    public static int tc_TapInternational_Color_White20 = 2131035044;
    public static int tc_TapInternational_Color_White_Body = 2131035045;

    private color() {}
  }

  /**
   * String ids are not contiguous. Only the page_purchase entries from 2131886285 to 2131886292
   * run without gaps.
   */
  public static final class string {
    /**
     * A value that does not match the resource table makes the lookup resolve to another resource
     * or throw Resources.NotFoundException.
     */
    public static int double_confirm_payment_error = 2131886148;
    public static int page_purchase_on_internal_server_error = 2131886285;
    public static int page_purchase_on_network_error = 2131886286;
    public static int page_purchase_on_payment_canceled = 2131886287;
    public static int page_purchase_on_payment_currency_code_not_support = 2131886288;
    public static int page_purchase_on_payment_failed = 2131886289;
    public static int page_purchase_on_sandbox_not_support = 2131886290;
    public static int page_purchase_on_time_not_sync = 2131886291;
    public static int page_purchase_on_too_many_request = 2131886292;
    public static int wechat_pay_not_install = 2131886467;

    private string() {}
  }

  /**
   * These 38 style ids run without gaps from 2131952046 to 2131952083.
   */
  public static final class style {
    public static int TapInternational = 2131952046;
    public static int TapInternational_TextAppearance = 2131952047;
    public static int TapInternational_TextAppearance_Body = 2131952048;
    public static int TapInternational_TextAppearance_Body_12 = 2131952049;
    public static int TapInternational_TextAppearance_Body_13 = 2131952050;
    public static int TapInternational_TextAppearance_Body_14 = 2131952051;
    public static int TapInternational_TextAppearance_Body_16 = 2131952052;
    public static int TapInternational_TextAppearance_Body_16_Bold = 2131952053;
    public static int TapInternational_TextAppearance_Body_16_Italic = 2131952054;
    public static int TapInternational_TextAppearance_Caption = 2131952055;
    public static int TapInternational_TextAppearance_Caption_10 = 2131952056;
    public static int TapInternational_TextAppearance_Caption_11 = 2131952057;
    public static int TapInternational_TextAppearance_Caption_11_Bold = 2131952058;
    public static int TapInternational_TextAppearance_Caption_8 = 2131952059;
    public static int TapInternational_TextAppearance_Caption_8_Bold = 2131952060;
    public static int TapInternational_TextAppearance_Heading = 2131952061;
    public static int TapInternational_TextAppearance_Heading_12 = 2131952062;
    public static int TapInternational_TextAppearance_Heading_12_Bold = 2131952063;
    public static int TapInternational_TextAppearance_Heading_12_Bold_Italic = 2131952064;
    public static int TapInternational_TextAppearance_Heading_13 = 2131952065;
    public static int TapInternational_TextAppearance_Heading_13_Bold = 2131952066;
    public static int TapInternational_TextAppearance_Heading_14 = 2131952067;
    public static int TapInternational_TextAppearance_Heading_14_Bold = 2131952068;
    public static int TapInternational_TextAppearance_Heading_14_Bold_Italic = 2131952069;
    public static int TapInternational_TextAppearance_Heading_16 = 2131952070;
    public static int TapInternational_TextAppearance_Heading_16_Bold = 2131952071;
    public static int TapInternational_TextAppearance_Heading_16_Bold_Italic = 2131952072;
    public static int TapInternational_TextAppearance_Heading_20 = 2131952073;
    public static int TapInternational_TextAppearance_Heading_20_Bold = 2131952074;
    public static int TapInternational_TextAppearance_Heading_20_Bold_Italic = 2131952075;
    public static int TapInternational_TextAppearance_Heading_24 = 2131952076;
    public static int TapInternational_TextAppearance_Heading_24_Bold = 2131952077;
    public static int TapInternational_TextAppearance_Heading_24_Bold_Italic = 2131952078;
    public static int TapInternational_TextAppearance_Heading_36 = 2131952079;
    public static int TapInternational_TextAppearance_Heading_36_Bold = 2131952080;
    public static int TapInternational_TextAppearance_Heading_68 = 2131952081;
    public static int TapInternational_TextAppearance_Heading_68_Bold = 2131952082;
    public static int TapInternational_TextAppearance_Heading_68_Bold_Italic = 2131952083;

    private style() {}
  }

  /**
   * The private constructors in this class and its nested classes prevent instances, so the ids
   * are reached only through static access.
   */
  private R() {}
}
