package app.editor;

/**
 * View id constants. Most are named after their own hex value. The descriptive names are the ones
 * this activity uses: the container and the radio group with its four buttons. fragmentContainer
 * is the container every tab fragment is placed in. The values must match the ids in the layout
 * loaded by the activity; otherwise findViewById returns null and the cast to RadioButton or
 * RadioGroup fails or crashes on first use. In the listener, radio ids are compared by value with
 * ==, so each button needs a distinct value. Reordering these fields changes nothing, because each
 * value is written out explicitly.
 */
public final class Ids {
    public static int id_7f080104 = 0x7f080104;
    public static int id_7f08029f = 0x7f08029f;
    public static int id_7f08042e = 0x7f08042e;
    public static int id_7f080117 = 0x7f080117;
    public static int id_7f0802a0 = 0x7f0802a0;
    public static int id_7f08042f = 0x7f08042f;
    public static int id_7f080122 = 0x7f080122;
    public static int id_7f0802a1 = 0x7f0802a1;
    public static int id_7f08044a = 0x7f08044a;
    public static int id_7f08013a = 0x7f08013a;
    public static int id_7f0802b8 = 0x7f0802b8;
    public static int id_7f080462 = 0x7f080462;
    public static int id_7f08013b = 0x7f08013b;
    public static int id_7f0802b9 = 0x7f0802b9;
    public static int id_7f080469 = 0x7f080469;
    public static int id_7f08013c = 0x7f08013c;
    public static int id_7f0802ba = 0x7f0802ba;
    public static int id_7f080476 = 0x7f080476;
    public static int id_7f08013d = 0x7f08013d;
    public static int id_7f0802bb = 0x7f0802bb;
    public static int id_7f080479 = 0x7f080479;
    public static int id_7f080153 = 0x7f080153;
    public static int id_7f0802bf = 0x7f0802bf;
    public static int id_7f080490 = 0x7f080490;
    public static int id_7f080154 = 0x7f080154;
    public static int id_7f0802c4 = 0x7f0802c4;
    public static int id_7f080493 = 0x7f080493;
    public static int id_7f080155 = 0x7f080155;
    public static int id_7f0802cc = 0x7f0802cc;
    public static int id_7f080494 = 0x7f080494;
    public static int id_7f080156 = 0x7f080156;
    public static int id_7f0802d0 = 0x7f0802d0;
    public static int id_7f080495 = 0x7f080495;
    public static int id_7f080157 = 0x7f080157;
    public static int id_7f0802f0 = 0x7f0802f0;
    public static int id_7f080496 = 0x7f080496;
    public static int id_7f080168 = 0x7f080168;
    public static int id_7f0802f1 = 0x7f0802f1;
    public static int id_7f08049e = 0x7f08049e;
    public static int id_7f08017d = 0x7f08017d;
    public static int id_7f0802f2 = 0x7f0802f2;
    public static int id_7f08049f = 0x7f08049f;
    public static int id_7f08017e = 0x7f08017e;
    public static int id_7f080301 = 0x7f080301;
    public static int id_7f0804a5 = 0x7f0804a5;
    public static int id_7f0801a1 = 0x7f0801a1;
    public static int id_7f08030e = 0x7f08030e;
    public static int id_7f0804ad = 0x7f0804ad;
    public static int id_7f0801a2 = 0x7f0801a2;
    public static int id_7f08030f = 0x7f08030f;
    public static int id_7f0804ae = 0x7f0804ae;
    public static int id_7f0801a3 = 0x7f0801a3;
    public static int id_7f080310 = 0x7f080310;
    public static int id_7f0801a4 = 0x7f0801a4;
    public static int id_7f080319 = 0x7f080319;
    public static int id_7f0801ae = 0x7f0801ae;
    public static int id_7f08031a = 0x7f08031a;
    public static int id_7f0801b6 = 0x7f0801b6;
    public static int id_7f080325 = 0x7f080325;
    /**
     * Every tab fragment is placed in this container, so it must exist in mainLayout.
     */
    public static int fragmentContainer = 0x7f0801c2;
    public static int id_7f08032c = 0x7f08032c;
    public static int id_7f0801c7 = 0x7f0801c7;
    public static int id_7f080337 = 0x7f080337;
    public static int id_7f0801ce = 0x7f0801ce;
    public static int id_7f080339 = 0x7f080339;
    public static int id_7f0801e8 = 0x7f0801e8;
    public static int id_7f08033a = 0x7f08033a;
    public static int id_7f0801e9 = 0x7f0801e9;
    /**
     * The four radio ids are only compared against the checked id, so each must be unique within
     * the group.
     */
    public static int radioSecondId = 0x7f080356;
    public static int id_7f08004f = 0x7f08004f;
    public static int id_7f0801eb = 0x7f0801eb;
    public static int id_7f080357 = 0x7f080357;
    public static int id_7f080059 = 0x7f080059;
    public static int id_7f0801f9 = 0x7f0801f9;
    public static int radioDefaultId = 0x7f080358;
    public static int id_7f08005b = 0x7f08005b;
    public static int id_7f080241 = 0x7f080241;
    public static int id_7f080359 = 0x7f080359;
    public static int id_7f080060 = 0x7f080060;
    public static int id_7f080242 = 0x7f080242;
    public static int radioFourthId = 0x7f08035a;
    public static int id_7f080068 = 0x7f080068;
    public static int id_7f080243 = 0x7f080243;
    public static int radioThirdId = 0x7f08035b;
    public static int id_7f080077 = 0x7f080077;
    public static int id_7f080244 = 0x7f080244;
    public static int id_7f08035c = 0x7f08035c;
    public static int id_7f080078 = 0x7f080078;
    public static int id_7f080245 = 0x7f080245;
    public static int radioGroup = 0x7f08035d;
    public static int id_7f08008f = 0x7f08008f;
    public static int id_7f080246 = 0x7f080246;
    public static int id_7f08036a = 0x7f08036a;
    public static int id_7f080090 = 0x7f080090;
    public static int id_7f08024d = 0x7f08024d;
    public static int id_7f08036b = 0x7f08036b;
    public static int id_7f080091 = 0x7f080091;
    public static int id_7f080268 = 0x7f080268;
    public static int id_7f08036d = 0x7f08036d;
    public static int id_7f080092 = 0x7f080092;
    public static int id_7f080269 = 0x7f080269;
    public static int id_7f080370 = 0x7f080370;
    public static int id_7f080093 = 0x7f080093;
    public static int id_7f08026a = 0x7f08026a;
    public static int id_7f080371 = 0x7f080371;
    public static int id_7f080094 = 0x7f080094;
    public static int id_7f08026b = 0x7f08026b;
    public static int id_7f080379 = 0x7f080379;
    public static int id_7f080095 = 0x7f080095;
    public static int id_7f08026c = 0x7f08026c;
    public static int id_7f08037a = 0x7f08037a;
    public static int id_7f080096 = 0x7f080096;
    public static int id_7f08026d = 0x7f08026d;
    public static int id_7f080394 = 0x7f080394;
    public static int id_7f080097 = 0x7f080097;
    public static int id_7f08026e = 0x7f08026e;
    public static int id_7f08039a = 0x7f08039a;
    public static int id_7f080098 = 0x7f080098;
    public static int id_7f08027a = 0x7f08027a;
    public static int id_7f0803f0 = 0x7f0803f0;
    public static int id_7f080099 = 0x7f080099;
    public static int id_7f08027b = 0x7f08027b;
    public static int id_7f080402 = 0x7f080402;
    public static int id_7f0800b7 = 0x7f0800b7;
    public static int id_7f08027d = 0x7f08027d;
    public static int id_7f080403 = 0x7f080403;
    public static int id_7f0800ba = 0x7f0800ba;
    public static int id_7f080298 = 0x7f080298;
    public static int id_7f08040b = 0x7f08040b;
    public static int id_7f0800bb = 0x7f0800bb;
    public static int id_7f080299 = 0x7f080299;
    public static int id_7f080421 = 0x7f080421;
    public static int id_7f0800cc = 0x7f0800cc;
    public static int id_7f08029a = 0x7f08029a;
    public static int id_7f080423 = 0x7f080423;
    public static int id_7f0800f1 = 0x7f0800f1;
    public static int id_7f08029b = 0x7f08029b;
    public static int id_7f080424 = 0x7f080424;
    public static int id_7f0800f2 = 0x7f0800f2;
    public static int id_7f08029c = 0x7f08029c;
    public static int id_7f08042a = 0x7f08042a;
    public static int id_7f0800f6 = 0x7f0800f6;
    public static int id_7f08029d = 0x7f08029d;
    public static int id_7f08042b = 0x7f08042b;
    public static int id_7f0800f7 = 0x7f0800f7;
    public static int id_7f08029e = 0x7f08029e;
    public static int id_7f08042c = 0x7f08042c;
    public static int fileIcon = com.galdevik.exceler.R.id.file_icon;
    public static int fileLabel = com.galdevik.exceler.R.id.file_label;
    public static int actionArea = com.galdevik.exceler.R.id.action_area;
    public static int item1 = com.galdevik.exceler.R.id.item1;
    public static int item2 = com.galdevik.exceler.R.id.item2;
    public static int item3 = com.galdevik.exceler.R.id.item3;
    public static int item4 = com.galdevik.exceler.R.id.item4;
    public static int item5 = com.galdevik.exceler.R.id.item5;
    public static int item6 = com.galdevik.exceler.R.id.item6;
    public static int item7 = com.galdevik.exceler.R.id.item7;
    public static int item8 = com.galdevik.exceler.R.id.item8;
    public static int item9 = com.galdevik.exceler.R.id.item9;
    public static int item10 = com.galdevik.exceler.R.id.item10;
    public static int item11 = com.galdevik.exceler.R.id.item11;
    public static int btnClose = com.galdevik.exceler.R.id.btn_close;
    public static int tvTitle = com.galdevik.exceler.R.id.tv_title;
    public static int adContainer = com.galdevik.exceler.R.id.ad_container;
    public static int searchInput = com.galdevik.exceler.R.id.search_input;
    public static int subscribeText = com.galdevik.exceler.R.id.subscribe_text;
    public static int docPager = com.galdevik.exceler.R.id.doc_pager;
    public static int docTabs = com.galdevik.exceler.R.id.doc_tabs;
    public static int stringText = com.galdevik.exceler.R.id.string_text;
}
