/*
 * Holds layout ids as public, non-final static ints: 32 literal values under letter-coded names,
 * then 11 read from app.R.layout and 19 from the other generated R class. None is a constant
 * expression, so none can be a switch case label, and any class may reassign one.
 */
package app.res;

public final class LayoutIds {

    /**
     * The literals rise strictly with the names, La through Lz and on to UA through UF, but not by
     * one: layoutResLd is 2131427359 and layoutResLe 2131427361, so a value cannot be computed
     * from its neighbour.
     */
    public static int layoutResLa = 2131427356;

    public static int layoutResLb = 2131427357;

    public static int layoutResLc = 2131427358;

    public static int layoutResLd = 2131427359;

    public static int layoutResLe = 2131427361;

    public static int layoutResLf = 2131427365;

    public static int layoutResLg = 2131427369;

    public static int layoutResLh = 2131427371;

    public static int layoutResLi = 2131427373;

    public static int layoutResLj = 2131427378;

    public static int layoutResLk = 2131427391;

    public static int layoutResLl = 2131427412;

    public static int layoutResLm = 2131427414;

    public static int layoutResLn = 2131427416;

    public static int layoutResLo = 2131427419;

    public static int layoutResLp = 2131427420;

    public static int layoutResLq = 2131427421;

    public static int layoutResLr = 2131427422;

    public static int layoutResLs = 2131427423;

    public static int layoutResLt = 2131427424;

    public static int layoutResLu = 2131427427;

    public static int layoutResLv = 2131427428;

    public static int layoutResLw = 2131427437;

    public static int layoutResLx = 2131427439;

    public static int layoutResLy = 2131427440;

    public static int layoutResLz = 2131427441;

    /**
     * layoutResUA at 2131427466 follows layoutResLz at 2131427441 in the same ascending sequence;
     * layoutResUF at 2131427574 is the largest literal.
     */
    public static int layoutResUA = 2131427466;

    public static int layoutResUB = 2131427485;

    public static int layoutResUC = 2131427488;

    public static int layoutResUD = 2131427489;

    public static int layoutResUE = 2131427573;

    public static int layoutResUF = 2131427574;

    /**
     * From here values come from app.R.layout in alphabetical order of field name; the fields are
     * camelCase while the members they read are snake_case and do not always match, so search by
     * the member on the right.
     */
    public static int editRowLayout = app.R.layout.edit_row_layout;

    public static int formLayout = app.R.layout.form_layout;

    public static int imageText = app.R.layout.image_text;

    public static int infoRowLayout = app.R.layout.info_row_layout;

    public static int linearRows = app.R.layout.linear_rows;

    public static int mainLayout = app.R.layout.main_layout;

    /**
     * recyclerFrame reads recycler_frame_dialog, a longer name than the field suggests.
     */
    public static int recyclerFrame = app.R.layout.recycler_frame_dialog;

    public static int swipeRefresh = app.R.layout.swipe_refresh;

    public static int tabPagerLayout = app.R.layout.tab_pager_layout;

    public static int textPanel = app.R.layout.text_panel;

    public static int textQuad = app.R.layout.text_quad;
    /**
     * The rest read the other generated R class's layout table; activity_test, dialog_item_list,
     * item_policy_group, item_policy_text and doc_editor keep field names equal to their members.
     */
    public static int activity_test = com.galdevik.exceler.R.layout.activity_test;
    public static int dialog_item_list = com.galdevik.exceler.R.layout.dialog_item_list;
    public static int item_policy_group = com.galdevik.exceler.R.layout.item_policy_group;
    public static int item_policy_text = com.galdevik.exceler.R.layout.item_policy_text;
    public static int safeAreaLayout = com.galdevik.exceler.R.layout.safe_area_layout;
    public static int loadingDialog = com.galdevik.exceler.R.layout.loading_dialog;
    /**
     * item_kt_select reads select_item_row, so the field name differs from the member it reads.
     */
    public static int item_kt_select = com.galdevik.exceler.R.layout.select_item_row;
    public static int bindingLayout = com.galdevik.exceler.R.layout.binding_layout;
    public static int loginDialog = com.galdevik.exceler.R.layout.login_dialog;
    public static int importFileItem = com.galdevik.exceler.R.layout.import_file_item;
    public static int documentList = com.galdevik.exceler.R.layout.document_list;
    public static int doc_editor = com.galdevik.exceler.R.layout.doc_editor;
    public static int ratingDialog = com.galdevik.exceler.R.layout.rating_dialog;
    public static int chatActivityLayout = com.galdevik.exceler.R.layout.chat_activity_layout;
    public static int dialogPayMethod = com.galdevik.exceler.R.layout.dialog_pay_method;
    public static int loginPageQuick = com.galdevik.exceler.R.layout.login_page_quick;
    public static int loginPageGoogle = com.galdevik.exceler.R.layout.login_page_google;
    public static int loginPagePhone = com.galdevik.exceler.R.layout.login_page_phone;
    public static int loginPageEmail = com.galdevik.exceler.R.layout.login_page_email;
}
