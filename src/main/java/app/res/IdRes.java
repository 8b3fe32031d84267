/*
 * Holds ints as public, non-final static fields: 178 literal values under letter-coded names, then
 * ids read from app.R.id and from the other generated R class. With no field final, none is a
 * constant expression, so none can be a switch case label, and any class may overwrite one, which
 * changes what every later reader sees. Values read from R are copied when IdRes is initialized.
 */
package app.res;

public final class IdRes {

    /**
     * The literals rise strictly in the order the names run: La to Lz, UA to UZ, then the same
     * letters with suffix 0, then suffix 1, then suffix 2. For example idResLa is 2131230739 and
     * idResLb 2131230740, so no two literals are equal.
     */
    public static int idResLa = 2131230739;

    /**
     * The 0-suffixed run opens at 2131231088, one above idResUZ at 2131231087, so the runs join
     * into one ascending sequence.
     */
    public static int idResLa0 = 2131231088;

    /**
     * The 1-suffixed run starts at 2131231475, just after idResUZ0 at 2131231472.
     */
    public static int idResLa1 = 2131231475;

    /**
     * Only letters a to v, 22 names, carry a 2 suffix; that run starts at 2131231795, above
     * idResUZ1 at 2131231779, and ends with idResLv2.
     */
    public static int idResLa2 = 2131231795;

    public static int idResLb = 2131230740;

    public static int idResLb0 = 2131231089;

    public static int idResLb1 = 2131231477;

    public static int idResLb2 = 2131231832;

    /**
     * Neighbours are not always one apart: idResLb is 2131230740 but idResLc is 2131230802, so a
     * value cannot be worked out from the one before it.
     */
    public static int idResLc = 2131230802;

    public static int idResLc0 = 2131231090;

    public static int idResLc1 = 2131231478;

    public static int idResLc2 = 2131231842;

    public static int idResLd = 2131230803;

    public static int idResLd0 = 2131231091;

    public static int idResLd1 = 2131231479;

    public static int idResLd2 = 2131231849;

    public static int idResLe = 2131230804;

    public static int idResLe0 = 2131231092;

    public static int idResLe1 = 2131231485;

    public static int idResLe2 = 2131231850;

    public static int idResLf = 2131230805;

    public static int idResLf0 = 2131231093;

    public static int idResLf1 = 2131231486;

    public static int idResLf2 = 2131231853;

    public static int idResLg = 2131230806;

    public static int idResLg0 = 2131231094;

    public static int idResLg1 = 2131231487;

    public static int idResLg2 = 2131231862;

    public static int idResLh = 2131230814;

    public static int idResLh0 = 2131231095;

    public static int idResLh1 = 2131231488;

    public static int idResLh2 = 2131231863;

    public static int idResLi = 2131230829;

    public static int idResLi0 = 2131231096;

    public static int idResLi1 = 2131231495;

    public static int idResLi2 = 2131231866;

    public static int idResLj = 2131230839;

    public static int idResLj0 = 2131231099;

    public static int idResLj1 = 2131231496;

    public static int idResLj2 = 2131231871;

    public static int idResLk = 2131230851;

    /**
     * Gaps occur inside the suffixed runs too: idResLj0 is 2131231099 while idResLk0 jumps to
     * 2131231145.
     */
    public static int idResLk0 = 2131231145;

    public static int idResLk1 = 2131231497;

    public static int idResLk2 = 2131231874;

    public static int idResLl = 2131230855;

    public static int idResLl0 = 2131231146;

    public static int idResLl1 = 2131231498;

    public static int idResLl2 = 2131231875;

    public static int idResLm = 2131230875;

    public static int idResLm0 = 2131231147;

    public static int idResLm1 = 2131231505;

    public static int idResLm2 = 2131231883;

    public static int idResLn = 2131230893;

    public static int idResLn0 = 2131231162;

    public static int idResLn1 = 2131231506;

    public static int idResLn2 = 2131231884;

    public static int idResLo = 2131230896;

    public static int idResLo0 = 2131231163;

    public static int idResLo1 = 2131231511;

    public static int idResLo2 = 2131231885;

    public static int idResLp = 2131230897;

    public static int idResLp0 = 2131231172;

    public static int idResLp1 = 2131231526;

    public static int idResLp2 = 2131231886;

    public static int idResLq = 2131230898;

    public static int idResLq0 = 2131231174;

    public static int idResLq1 = 2131231527;

    public static int idResLq2 = 2131231898;

    public static int idResLr = 2131230899;

    public static int idResLr0 = 2131231176;

    public static int idResLr1 = 2131231547;

    public static int idResLr2 = 2131231899;

    public static int idResLs = 2131230900;

    public static int idResLs0 = 2131231186;

    public static int idResLs1 = 2131231549;

    public static int idResLs2 = 2131231900;

    public static int idResLt = 2131230901;

    public static int idResLt0 = 2131231187;

    public static int idResLt1 = 2131231552;

    public static int idResLt2 = 2131231901;

    public static int idResLu = 2131230904;

    public static int idResLu0 = 2131231188;

    public static int idResLu1 = 2131231553;

    public static int idResLu2 = 2131231920;

    public static int idResLv = 2131230906;

    public static int idResLv0 = 2131231189;

    public static int idResLv1 = 2131231594;

    /**
     * At 2131231921 this is the largest literal in the class.
     */
    public static int idResLv2 = 2131231921;

    /**
     * From w onward a lower-case letter has only its plain, 0 and 1 forms, since the 2-suffixed
     * run stopped at idResLv2.
     */
    public static int idResLw = 2131230909;

    public static int idResLw0 = 2131231212;

    public static int idResLw1 = 2131231598;

    public static int idResLx = 2131230910;

    public static int idResLx0 = 2131231214;

    public static int idResLx1 = 2131231601;

    public static int idResLy = 2131230911;

    public static int idResLy0 = 2131231215;

    public static int idResLy1 = 2131231634;

    /**
     * At 2131230912 this ends the lower-case part of the plain run.
     */
    public static int idResLz = 2131230912;

    public static int idResLz0 = 2131231217;

    public static int idResLz1 = 2131231637;
    /**
     * The upper-case run continues the plain sequence: idResUA is 2131230913, one above idResLz.
     */
    public static int idResUA = 2131230913;

    /**
     * idResUA0 at 2131231219 likewise follows idResLz0 at 2131231217 in the 0-suffixed sequence.
     */
    public static int idResUA0 = 2131231219;

    /**
     * idResUA1 at 2131231654 follows idResLz1 at 2131231637 in the 1-suffixed sequence.
     */
    public static int idResUA1 = 2131231654;

    public static int idResUB = 2131230923;

    public static int idResUB0 = 2131231229;

    public static int idResUB1 = 2131231655;

    public static int idResUC = 2131230929;

    public static int idResUC0 = 2131231233;

    public static int idResUC1 = 2131231656;

    public static int idResUD = 2131230944;

    public static int idResUD0 = 2131231234;

    public static int idResUD1 = 2131231657;

    public static int idResUE = 2131230948;

    public static int idResUE0 = 2131231236;

    public static int idResUE1 = 2131231658;

    public static int idResUF = 2131230961;

    public static int idResUF0 = 2131231237;

    public static int idResUF1 = 2131231659;

    public static int idResUG = 2131230962;

    public static int idResUG0 = 2131231239;

    public static int idResUG1 = 2131231660;

    public static int idResUH = 2131230969;

    public static int idResUH0 = 2131231271;

    public static int idResUH1 = 2131231663;

    public static int idResUI = 2131230972;

    public static int idResUI0 = 2131231272;

    public static int idResUI1 = 2131231664;

    public static int idResUJ = 2131230974;

    public static int idResUJ0 = 2131231274;

    public static int idResUJ1 = 2131231674;

    public static int idResUK = 2131230997;

    public static int idResUK0 = 2131231294;

    public static int idResUK1 = 2131231707;

    public static int idResUL = 2131230998;

    /**
     * idResUL0 at 2131231359 lies 65 above idResUK0 at 2131231294, the widest step in the
     * 0-suffixed run.
     */
    public static int idResUL0 = 2131231359;

    public static int idResUL1 = 2131231708;

    public static int idResUM = 2131231003;

    public static int idResUM0 = 2131231393;

    public static int idResUM1 = 2131231720;

    public static int idResUN = 2131231011;

    public static int idResUN0 = 2131231411;

    public static int idResUN1 = 2131231724;

    public static int idResUO = 2131231012;

    public static int idResUO0 = 2131231412;

    public static int idResUO1 = 2131231728;

    public static int idResUP = 2131231023;

    public static int idResUP0 = 2131231425;

    public static int idResUP1 = 2131231747;

    public static int idResUQ = 2131231032;

    public static int idResUQ0 = 2131231435;

    public static int idResUQ1 = 2131231748;

    public static int idResUR = 2131231038;

    public static int idResUR0 = 2131231436;

    public static int idResUR1 = 2131231749;

    public static int idResUS = 2131231053;

    public static int idResUS0 = 2131231438;

    public static int idResUS1 = 2131231760;

    public static int idResUT = 2131231054;

    public static int idResUT0 = 2131231443;

    public static int idResUT1 = 2131231761;

    public static int idResUU = 2131231058;

    public static int idResUU0 = 2131231448;

    public static int idResUU1 = 2131231763;

    public static int idResUV = 2131231060;

    public static int idResUV0 = 2131231449;

    public static int idResUV1 = 2131231764;

    public static int idResUW = 2131231070;

    public static int idResUW0 = 2131231450;

    public static int idResUW1 = 2131231769;

    public static int idResUX = 2131231073;

    public static int idResUX0 = 2131231451;

    public static int idResUX1 = 2131231776;

    public static int idResUY = 2131231086;

    public static int idResUY0 = 2131231452;

    public static int idResUY1 = 2131231778;

    /**
     * idResUZ closes the plain run; La to Lz and UA to UZ give 52 plain names.
     */
    public static int idResUZ = 2131231087;

    public static int idResUZ0 = 2131231472;

    /**
     * idResUZ1 at 2131231779 is the largest 1-suffixed literal; every 2-suffixed value lies above
     * it.
     */
    public static int idResUZ1 = 2131231779;

    /**
     * From here each value is read from app.R.id, and each field has the same name as the member
     * it reads. The block runs in alphabetical order of name, from actionRow to upperText.
     */
    public static int actionRow = app.R.id.actionRow;

    public static int actionText = app.R.id.actionText;

    public static int bodyLayout = app.R.id.bodyLayout;

    public static int caption = app.R.id.caption;

    public static int centerText = app.R.id.centerText;

    public static int constraintContainer = app.R.id.constraintContainer;

    public static int divider = app.R.id.divider;

    public static int editRowHint = app.R.id.editRowHint;

    public static int editRowInput = app.R.id.editRowInput;

    public static int editRowLabel = app.R.id.editRowLabel;

    public static int firstRow = app.R.id.firstRow;

    public static int firstText = app.R.id.firstText;

    public static int footer = app.R.id.footer;

    /**
     * The form and main groups spell ordinals as words, so alphabetical order puts Five before
     * Four and One before Three.
     */
    public static int formContainerFive = app.R.id.formContainerFive;

    public static int formContainerFour = app.R.id.formContainerFour;

    public static int formContainerOne = app.R.id.formContainerOne;

    public static int formContainerSix = app.R.id.formContainerSix;

    public static int formContainerThree = app.R.id.formContainerThree;

    public static int formIconFive = app.R.id.formIconFive;

    public static int formIconFour = app.R.id.formIconFour;

    public static int formIconOne = app.R.id.formIconOne;

    public static int formIconThree = app.R.id.formIconThree;

    public static int formIconTwo = app.R.id.formIconTwo;

    public static int formInputOne = app.R.id.formInputOne;

    public static int formInputTwo = app.R.id.formInputTwo;

    public static int formTitleOne = app.R.id.formTitleOne;

    public static int formTitleThree = app.R.id.formTitleThree;

    public static int formTitleTwo = app.R.id.formTitleTwo;

    public static int fourthRow = app.R.id.fourthRow;

    public static int frameView = app.R.id.frameView;

    public static int header = app.R.id.header;

    public static int headlineText = app.R.id.headlineText;

    public static int imageFrame = app.R.id.imageFrame;

    public static int infoRowDetail = app.R.id.infoRowDetail;

    public static int infoRowSubtitle = app.R.id.infoRowSubtitle;

    public static int infoRowTitle = app.R.id.infoRowTitle;

    public static int label = app.R.id.label;

    public static int leadingView = app.R.id.leadingView;

    public static int leftImage = app.R.id.leftImage;

    public static int leftText = app.R.id.leftText;

    public static int listRecycler = app.R.id.listRecycler;

    public static int lowerText = app.R.id.lowerText;

    public static int mainContainerFive = app.R.id.mainContainerFive;

    public static int mainContainerFour = app.R.id.mainContainerFour;

    public static int mainContainerOne = app.R.id.mainContainerOne;

    public static int mainContainerThree = app.R.id.mainContainerThree;

    public static int mainContainerTwo = app.R.id.mainContainerTwo;

    public static int mainIconFive = app.R.id.mainIconFive;

    public static int mainIconFour = app.R.id.mainIconFour;

    public static int mainIconThree = app.R.id.mainIconThree;

    public static int mainIconTwo = app.R.id.mainIconTwo;

    public static int mainLabelFive = app.R.id.mainLabelFive;

    public static int mainLabelFour = app.R.id.mainLabelFour;

    public static int mainLabelOne = app.R.id.mainLabelOne;

    /**
     * mainLabelSeven sorts before mainLabelSix by spelling, not by number.
     */
    public static int mainLabelSeven = app.R.id.mainLabelSeven;

    public static int mainLabelSix = app.R.id.mainLabelSix;

    public static int mainLabelThree = app.R.id.mainLabelThree;

    public static int mainLabelTwo = app.R.id.mainLabelTwo;

    public static int mainRecyclerList = app.R.id.mainRecyclerList;

    public static int mainTitle = app.R.id.mainTitle;

    public static int middleRow = app.R.id.middleRow;

    public static int overlayImage = app.R.id.overlayImage;

    public static int panelFrame = app.R.id.panelFrame;

    public static int panelImage = app.R.id.panelImage;

    public static int panelRow = app.R.id.panelRow;

    public static int panelSubtitle = app.R.id.panelSubtitle;

    public static int panelTitle = app.R.id.panelTitle;

    public static int primaryText = app.R.id.primaryText;

    public static int refreshLayout = app.R.id.refreshLayout;

    public static int refreshRecycler = app.R.id.refreshRecycler;

    public static int relativeRow = app.R.id.relativeRow;

    public static int rightImage = app.R.id.rightImage;

    public static int rightText = app.R.id.rightText;

    public static int rowsImage = app.R.id.rowsImage;

    public static int secondFrame = app.R.id.secondFrame;

    public static int secondRow = app.R.id.secondRow;

    public static int secondText = app.R.id.secondText;

    public static int singleLabel = app.R.id.singleLabel;

    public static int subtitleText = app.R.id.subtitleText;

    public static int tabPagerSearchInput = app.R.id.tabPagerSearchInput;

    public static int tabPagerTabs = app.R.id.tabPagerTabs;

    public static int tabPagerTitle = app.R.id.tabPagerTitle;

    public static int tabPagerToolbar = app.R.id.tabPagerToolbar;

    public static int tabPagerViewPager = app.R.id.tabPagerViewPager;

    public static int thirdRow = app.R.id.thirdRow;

    public static int thirdText = app.R.id.thirdText;

    public static int titleView = app.R.id.titleView;

    public static int upperText = app.R.id.upperText;
    /**
     * The remaining fields read the other generated R class's id table, whose members are
     * snake_case; most fields are their camelCase forms, but select_item keeps the resource name
     * and headerId and footerId take names of their own. These fields are not in alphabetical
     * order.
     */
    public static int navHostFragment = com.galdevik.exceler.R.id.nav_host_fragment;
    public static int exampleTask = com.galdevik.exceler.R.id.example_task;
    public static int root = com.galdevik.exceler.R.id.root;

    public static int safeAreaHeader = com.galdevik.exceler.R.id.safe_area_header;

    public static int safeAreaFooter = com.galdevik.exceler.R.id.safe_area_footer;

    /**
     * headerId reads the same member as safeAreaHeader, and footerId the same as safeAreaFooter,
     * so each pair starts equal; as separate non-final fields, a write to one leaves its twin
     * unchanged.
     */
    public static int headerId = com.galdevik.exceler.R.id.safe_area_header;

    public static int footerId = com.galdevik.exceler.R.id.safe_area_footer;
    public static int safeAreaActionButton = com.galdevik.exceler.R.id.safe_area_action_button;
    public static int loadingText = com.galdevik.exceler.R.id.loading_text;
    public static int loadingProgress = com.galdevik.exceler.R.id.loading_progress;
    public static int select_item = com.galdevik.exceler.R.id.select_item;
    public static int documentRefresh = com.galdevik.exceler.R.id.document_refresh;
    public static int documentRecycler = com.galdevik.exceler.R.id.document_recycler;
    /**
     * StringRes also has a documentEmpty, read from R.string, so static imports of both in one
     * file clash on the simple name; refer to them through their classes.
     */
    public static int documentEmpty = com.galdevik.exceler.R.id.document_empty;
    public static int bindingBack = com.galdevik.exceler.R.id.binding_back;
    public static int bindingTitle = com.galdevik.exceler.R.id.binding_title;
    public static int bindingPhone = com.galdevik.exceler.R.id.binding_phone;
    public static int bindingCode = com.galdevik.exceler.R.id.binding_code;
    public static int bindingSendCode = com.galdevik.exceler.R.id.binding_send_code;
    public static int bindingSubmit = com.galdevik.exceler.R.id.binding_submit;
    public static int bindingAgree = com.galdevik.exceler.R.id.binding_agree;
    public static int bindingAgreement = com.galdevik.exceler.R.id.binding_agreement;
    /**
     * loginClose to loginPhone read login_ members; the loginPage fields further down read a
     * separate login_page_ group.
     */
    public static int loginClose = com.galdevik.exceler.R.id.login_close;
    public static int loginTitle = com.galdevik.exceler.R.id.login_title;
    public static int loginWechat = com.galdevik.exceler.R.id.login_wechat;
    public static int loginPhone = com.galdevik.exceler.R.id.login_phone;
    public static int editorContainer = com.galdevik.exceler.R.id.editor_container;
    /**
     * starOne to starFive are five separate fields, not an array, so code that walks the stars
     * must name each one.
     */
    public static int starOne = com.galdevik.exceler.R.id.star_one;
    public static int starTwo = com.galdevik.exceler.R.id.star_two;
    public static int starThree = com.galdevik.exceler.R.id.star_three;
    public static int starFour = com.galdevik.exceler.R.id.star_four;
    public static int starFive = com.galdevik.exceler.R.id.star_five;
    public static int submitButton = com.galdevik.exceler.R.id.submit_button;
    public static int closeButton = com.galdevik.exceler.R.id.close_button;
    public static int backButtonId = com.galdevik.exceler.R.id.back_button_id;
    public static int webViewId = com.galdevik.exceler.R.id.web_view_id;
    /**
     * The offer fields keep their resource prefixes tv, layout, iv and btn in camelCase, as
     * tvOfferPrice does for tv_offer_price.
     */
    public static int tvOfferPrice = com.galdevik.exceler.R.id.tv_offer_price;
    public static int layoutOfferAlipay = com.galdevik.exceler.R.id.layout_offer_alipay;
    public static int layoutOfferWechat = com.galdevik.exceler.R.id.layout_offer_wechat;
    public static int ivOfferAlipay = com.galdevik.exceler.R.id.iv_offer_alipay;
    public static int ivOfferWechat = com.galdevik.exceler.R.id.iv_offer_wechat;
    public static int btnOfferPay = com.galdevik.exceler.R.id.btn_offer_pay;
    public static int btnOfferClose = com.galdevik.exceler.R.id.btn_offer_close;
    /**
     * loginPages reads login_pages, the one member in this group without the login_page_ prefix.
     */
    public static int loginPageClose = com.galdevik.exceler.R.id.login_page_close;
    public static int loginPageButton = com.galdevik.exceler.R.id.login_page_button;
    public static int loginPageOther = com.galdevik.exceler.R.id.login_page_other;
    public static int loginPageAgree = com.galdevik.exceler.R.id.login_page_agree;
    public static int loginPageAccount = com.galdevik.exceler.R.id.login_page_account;
    public static int loginPageCode = com.galdevik.exceler.R.id.login_page_code;
    public static int loginPageSendCode = com.galdevik.exceler.R.id.login_page_send_code;
    public static int loginPages = com.galdevik.exceler.R.id.login_pages;
}
