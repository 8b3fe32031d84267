/*
 * Holds 334 int fields with small values and 71 int arrays of much larger values, all as public
 * static state shared by every piece of code that loads the class. No method computes anything:
 * each value is set by its initializer when the class is first initialized, and other code reads
 * the fields directly by name. No field is final, so any code can reassign a field or overwrite an
 * array element, and every later read in the same class loader sees that change. Nothing in this
 * class connects the small ints to the arrays.
 */
package app.ids;

/**
 * Declared final, so it cannot be subclassed. It declares no constructor, so the compiler supplies
 * a public no-argument one, but an instance would carry no state because every member is static.
 * Initializers run in source order during class initialization. None of them reads another field,
 * so reordering them changes nothing today. An initializer that used a later field by its simple
 * name would be rejected as an illegal forward reference.
 */
public final class ResourceIds {
    /**
     * These fields are not final, so they are not compile-time constants. They cannot serve as
     * switch case labels or annotation values, and callers load the current value at run time
     * instead of having it inlined when compiled. Every value from attr1 through attr334 lies
     * between 0 and 74, with no negatives.
     */
    public static int attr1 = 19;
    public static int attr2 = 13;
    /**
     * attr3 and attr4 both hold 2, and many other values repeat further down, so a value does not
     * identify a single field. A map built from value back to field name would keep only one of
     * the colliding names.
     */
    public static int attr3 = 2;
    public static int attr4 = 2;
    public static int attr5 = 4;
    public static int attr6 = 7;
    public static int attr7 = 11;
    /**
     * The values 65 through 74 each occur exactly once, at attr8, attr14, attr21, attr27, attr34,
     * attr39, attr44, attr52, attr59 and attr66, rising by one at each step. Every other field
     * holds 62 or less.
     */
    public static int attr8 = 65;
    public static int attr9 = 20;
    public static int attr10 = 14;
    public static int attr11 = 3;
    public static int attr12 = 8;
    public static int attr13 = 12;
    public static int attr14 = 66;
    public static int attr15 = 21;
    public static int attr16 = 15;
    public static int attr17 = 4;
    /**
     * First field holding 0. Zero is the only index valid for every array declared below, because
     * the shortest of them, such as group21, hold a single element.
     */
    public static int attr18 = 0;
    public static int attr19 = 9;
    public static int attr20 = 13;
    public static int attr21 = 67;
    public static int attr22 = 22;
    public static int attr23 = 16;
    public static int attr24 = 5;
    public static int attr25 = 1;
    public static int attr26 = 14;
    public static int attr27 = 68;
    public static int attr28 = 23;
    public static int attr29 = 17;
    public static int attr30 = 7;
    public static int attr31 = 2;
    public static int attr32 = 0;
    public static int attr33 = 15;
    public static int attr34 = 69;
    public static int attr35 = 24;
    public static int attr36 = 18;
    public static int attr37 = 8;
    public static int attr38 = 16;
    public static int attr39 = 70;
    public static int attr40 = 25;
    public static int attr41 = 19;
    public static int attr42 = 9;
    public static int attr43 = 17;
    public static int attr44 = 71;
    public static int attr45 = 26;
    public static int attr46 = 20;
    /**
     * attr47, attr49 and attr50 all hold 0 within four fields of each other, another place where
     * several names share one value.
     */
    public static int attr47 = 0;
    public static int attr48 = 10;
    public static int attr49 = 0;
    public static int attr50 = 0;
    public static int attr51 = 18;
    public static int attr52 = 72;
    public static int attr53 = 27;
    public static int attr54 = 21;
    public static int attr55 = 1;
    public static int attr56 = 1;
    public static int attr57 = 1;
    public static int attr58 = 19;
    public static int attr59 = 73;
    public static int attr60 = 22;
    public static int attr61 = 2;
    public static int attr62 = 0;
    public static int attr63 = 2;
    public static int attr64 = 2;
    public static int attr65 = 20;
    public static int attr66 = 74;
    public static int attr67 = 23;
    public static int attr68 = 3;
    public static int attr69 = 1;
    public static int attr70 = 3;
    public static int attr71 = 21;
    public static int attr72 = 24;
    public static int attr73 = 4;
    public static int attr74 = 2;
    public static int attr75 = 4;
    public static int attr76 = 0;
    public static int attr77 = 22;
    public static int attr78 = 0;
    public static int attr79 = 25;
    public static int attr80 = 5;
    public static int attr81 = 3;
    public static int attr82 = 1;
    public static int attr83 = 23;
    public static int attr84 = 1;
    public static int attr85 = 0;
    public static int attr86 = 26;
    public static int attr87 = 6;
    public static int attr88 = 4;
    public static int attr89 = 2;
    public static int attr90 = 24;
    public static int attr91 = 2;
    public static int attr92 = 1;
    public static int attr93 = 27;
    public static int attr94 = 5;
    public static int attr95 = 3;
    public static int attr96 = 25;
    public static int attr97 = 2;
    public static int attr98 = 28;
    public static int attr99 = 0;
    public static int attr100 = 6;
    public static int attr101 = 4;
    public static int attr102 = 26;
    public static int attr103 = 3;
    public static int attr104 = 29;
    public static int attr105 = 1;
    public static int attr106 = 7;
    public static int attr107 = 5;
    public static int attr108 = 27;
    public static int attr109 = 4;
    public static int attr110 = 30;
    public static int attr111 = 2;
    public static int attr112 = 8;
    public static int attr113 = 0;
    public static int attr114 = 6;
    public static int attr115 = 28;
    public static int attr116 = 5;
    public static int attr117 = 31;
    public static int attr118 = 3;
    public static int attr119 = 9;
    public static int attr120 = 7;
    public static int attr121 = 29;
    public static int attr122 = 6;
    public static int attr123 = 32;
    public static int attr124 = 4;
    public static int attr125 = 8;
    public static int attr126 = 30;
    public static int attr127 = 7;
    public static int attr128 = 33;
    public static int attr129 = 5;
    public static int attr130 = 9;
    public static int attr131 = 31;
    public static int attr132 = 8;
    public static int attr133 = 34;
    public static int attr134 = 6;
    /**
     * attr135 and attr136 are adjacent fields that both hold 0.
     */
    public static int attr135 = 0;
    public static int attr136 = 0;
    public static int attr137 = 10;
    public static int attr138 = 32;
    public static int attr139 = 9;
    public static int attr140 = 35;
    public static int attr141 = 7;
    public static int attr142 = 1;
    public static int attr143 = 11;
    public static int attr144 = 33;
    public static int attr145 = 10;
    public static int attr146 = 36;
    public static int attr147 = 8;
    public static int attr148 = 2;
    public static int attr149 = 12;
    public static int attr150 = 34;
    public static int attr151 = 11;
    public static int attr152 = 37;
    public static int attr153 = 9;
    public static int attr154 = 3;
    public static int attr155 = 13;
    public static int attr156 = 35;
    public static int attr157 = 12;
    /**
     * attr158 holds 39 although 38 does not appear until attr177, so neighbouring fields do not
     * differ by a fixed step.
     */
    public static int attr158 = 39;
    public static int attr159 = 10;
    public static int attr160 = 4;
    public static int attr161 = 0;
    public static int attr162 = 14;
    public static int attr163 = 36;
    public static int attr164 = 13;
    public static int attr165 = 40;
    public static int attr166 = 11;
    public static int attr167 = 6;
    public static int attr168 = 1;
    public static int attr169 = 15;
    public static int attr170 = 37;
    public static int attr171 = 14;
    public static int attr172 = 41;
    public static int attr173 = 12;
    public static int attr174 = 7;
    public static int attr175 = 2;
    public static int attr176 = 16;
    public static int attr177 = 38;
    public static int attr178 = 15;
    public static int attr179 = 13;
    public static int attr180 = 8;
    public static int attr181 = 3;
    public static int attr182 = 17;
    public static int attr183 = 39;
    public static int attr184 = 0;
    public static int attr185 = 16;
    public static int attr186 = 14;
    public static int attr187 = 9;
    public static int attr188 = 4;
    public static int attr189 = 18;
    public static int attr190 = 40;
    public static int attr191 = 1;
    public static int attr192 = 17;
    public static int attr193 = 15;
    public static int attr194 = 10;
    public static int attr195 = 5;
    public static int attr196 = 19;
    public static int attr197 = 41;
    public static int attr198 = 2;
    public static int attr199 = 18;
    public static int attr200 = 0;
    public static int attr201 = 16;
    public static int attr202 = 6;
    public static int attr203 = 20;
    public static int attr204 = 42;
    public static int attr205 = 19;
    public static int attr206 = 1;
    public static int attr207 = 17;
    public static int attr208 = 7;
    public static int attr209 = 21;
    public static int attr210 = 43;
    public static int attr211 = 0;
    public static int attr212 = 20;
    public static int attr213 = 18;
    public static int attr214 = 0;
    public static int attr215 = 8;
    public static int attr216 = 22;
    public static int attr217 = 44;
    public static int attr218 = 1;
    public static int attr219 = 21;
    public static int attr220 = 0;
    public static int attr221 = 19;
    public static int attr222 = 1;
    public static int attr223 = 9;
    public static int attr224 = 23;
    public static int attr225 = 45;
    public static int attr226 = 2;
    public static int attr227 = 22;
    public static int attr228 = 1;
    public static int attr229 = 21;
    public static int attr230 = 2;
    public static int attr231 = 24;
    public static int attr232 = 46;
    public static int attr233 = 3;
    public static int attr234 = 24;
    public static int attr235 = 2;
    public static int attr236 = 22;
    public static int attr237 = 3;
    public static int attr238 = 25;
    public static int attr239 = 47;
    public static int attr240 = 4;
    public static int attr241 = 23;
    public static int attr242 = 2;
    public static int attr243 = 26;
    public static int attr244 = 48;
    public static int attr245 = 5;
    /**
     * attr246 and attr247 are another adjacent pair that both hold 0.
     */
    public static int attr246 = 0;
    public static int attr247 = 0;
    public static int attr248 = 3;
    public static int attr249 = 49;
    public static int attr250 = 6;
    public static int attr251 = 0;
    public static int attr252 = 1;
    public static int attr253 = 4;
    public static int attr254 = 0;
    /**
     * attr255 starts a second run: 50 through 62 each occur once, at attr255, attr260, attr267,
     * attr274, attr280, attr286, attr292, attr299, attr305, attr312, attr319, attr326 and attr334,
     * rising by one each time.
     */
    public static int attr255 = 50;
    public static int attr256 = 7;
    public static int attr257 = 0;
    public static int attr258 = 1;
    public static int attr259 = 5;
    public static int attr260 = 51;
    public static int attr261 = 8;
    public static int attr262 = 1;
    public static int attr263 = 2;
    public static int attr264 = 0;
    public static int attr265 = 6;
    public static int attr266 = 0;
    public static int attr267 = 52;
    public static int attr268 = 9;
    public static int attr269 = 3;
    public static int attr270 = 0;
    public static int attr271 = 3;
    public static int attr272 = 1;
    public static int attr273 = 1;
    public static int attr274 = 53;
    public static int attr275 = 10;
    public static int attr276 = 4;
    public static int attr277 = 1;
    public static int attr278 = 4;
    public static int attr279 = 2;
    public static int attr280 = 54;
    public static int attr281 = 11;
    public static int attr282 = 5;
    public static int attr283 = 5;
    public static int attr284 = 0;
    public static int attr285 = 3;
    public static int attr286 = 55;
    public static int attr287 = 12;
    public static int attr288 = 6;
    public static int attr289 = 1;
    public static int attr290 = 0;
    public static int attr291 = 4;
    public static int attr292 = 56;
    public static int attr293 = 13;
    public static int attr294 = 7;
    public static int attr295 = 0;
    public static int attr296 = 0;
    public static int attr297 = 1;
    public static int attr298 = 5;
    public static int attr299 = 57;
    public static int attr300 = 14;
    public static int attr301 = 8;
    public static int attr302 = 2;
    public static int attr303 = 2;
    public static int attr304 = 6;
    public static int attr305 = 58;
    public static int attr306 = 15;
    public static int attr307 = 9;
    public static int attr308 = 4;
    public static int attr309 = 0;
    public static int attr310 = 3;
    public static int attr311 = 7;
    public static int attr312 = 59;
    public static int attr313 = 16;
    public static int attr314 = 10;
    public static int attr315 = 7;
    public static int attr316 = 1;
    public static int attr317 = 4;
    public static int attr318 = 8;
    public static int attr319 = 60;
    public static int attr320 = 17;
    public static int attr321 = 11;
    public static int attr322 = 0;
    public static int attr323 = 2;
    public static int attr324 = 5;
    public static int attr325 = 9;
    public static int attr326 = 61;
    public static int attr327 = 18;
    public static int attr328 = 12;
    public static int attr329 = 1;
    public static int attr330 = 1;
    public static int attr331 = 3;
    public static int attr332 = 6;
    public static int attr333 = 10;
    /**
     * Last of the int fields; it closes the 50 to 62 run with 62, and the arrays below are
     * initialized after it in source order.
     */
    public static int attr334 = 62;

    /**
     * Each array is a separate object created during class initialization, even where contents
     * overlap. For example, 2130903538 sits in group1, group6, group18 and group20, so writing an
     * element of one leaves the others unchanged. Reassigning a group field swaps the reference
     * for later readers, while code that already copied the old reference keeps using the old
     * array. group1 holds 9 values in ascending order, so Arrays.binarySearch on it gives correct
     * results as long as that order is kept.
     */
    public static int[] group1 = new int[]{16842964, 16843919, 16844096, 2130903538, 2130903571, 2130903882, 2130903883, 2130903884, 2130904360};
    public static int[] group2 = new int[]{2130904351, 2130904352, 2130904356, 2130904357};
    public static int[] group3 = new int[]{2130903876, 2130903877, 2130903878};
    /**
     * group4 holds 28 values, so its indices run from 0 to 27, and reading index 28 throws
     * ArrayIndexOutOfBoundsException. Its values 2130903130 through 2130903135 are six consecutive
     * entries at indices 2 to 7.
     */
    public static int[] group4 = new int[]{2130903108, 2130903120, 2130903130, 2130903131, 2130903132, 2130903133, 2130903134, 2130903135, 2130903137, 2130903138, 2130903139, 2130903140, 2130903141, 2130903142, 2130903143, 2130903144, 2130903145, 2130903146, 2130903147, 2130903718, 2130903719, 2130903803, 2130903998, 2130904002, 2130904093, 2130904095, 2130904605, 2130904606};
    public static int[] group5 = new int[]{16843065, 2130903703, 2130903742, 2130903745, 2130903750, 2130904018, 2130904236, 2130904238, 2130904566, 2130904569, 2130904586, 2130904615, 2130904621, 2130904623, 2130904624, 2130904625};
    public static int[] group6 = new int[]{2130903083, 2130903128, 2130903538, 2130903605, 2130903606, 2130903607, 2130903608, 2130903609, 2130903610, 2130903611, 2130903707, 2130904008, 2130904084, 2130904107, 2130904109, 2130904110, 2130904184};
    public static int[] group7 = new int[]{16843072, 2130903404, 2130903766, 2130904212, 2130904223};
    public static int[] group8 = new int[]{16843039, 16843040, 16843840, 2130903128, 2130903176, 2130903177, 2130903178, 2130903179, 2130903180, 2130903181, 2130903183, 2130903184, 2130903185, 2130903186, 2130903679, 2130903936, 2130903937, 2130903938, 2130904107, 2130904109, 2130904110, 2130904114, 2130904212, 2130904223, 2130904235};
    public static int[] group9 = new int[]{2130903235, 2130903236, 2130903237, 2130903238, 2130903239, 2130903240, 2130903241, 2130903242, 2130903243, 2130903244, 2130903245};
    /**
     * group10 holds 42 values in ascending order. The first seven, from 16842804 to 16843237, are
     * far smaller than the 35 that follow.
     */
    public static int[] group10 = new int[]{16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130903255, 2130903256, 2130903260, 2130903261, 2130903264, 2130903265, 2130903266, 2130903268, 2130903269, 2130903270, 2130903271, 2130903272, 2130903273, 2130903274, 2130903279, 2130903280, 2130903281, 2130903283, 2130903316, 2130903317, 2130903318, 2130903319, 2130903320, 2130903321, 2130903322, 2130903556, 2130903704, 2130903722, 2130903727, 2130904187, 2130904212, 2130904223, 2130904241, 2130904483, 2130904500};
    public static int[] group11 = new int[]{2130903254, 2130903275, 2130903276, 2130903277, 2130904209, 2130904253, 2130904254};
    public static int[] group12 = new int[]{2130903741, 2130903744, 2130903746, 2130903748, 2130903749};
    /**
     * group13 and group14 interleave: group14's first value, 2130903313, lies between group13's
     * two values, 2130903312 and 2130903315. group14 also holds 2130903970, which is group52's
     * only value.
     */
    public static int[] group13 = new int[]{2130903312, 2130903315};
    public static int[] group14 = new int[]{2130903313, 2130903970, 2130904210};
    /**
     * group15 holds 33 values, so its last index is 32. The eleven consecutive values 2130903582
     * through 2130903592 sit at indices 7 to 17.
     */
    public static int[] group15 = new int[]{2130903328, 2130903329, 2130903330, 2130903331, 2130903332, 2130903333, 2130903445, 2130903582, 2130903583, 2130903584, 2130903585, 2130903586, 2130903587, 2130903588, 2130903589, 2130903590, 2130903591, 2130903592, 2130903604, 2130903672, 2130904001, 2130904195, 2130904197, 2130904361, 2130904373, 2130904375, 2130904536, 2130904538, 2130904539, 2130904546, 2130904547, 2130904550, 2130904553};
    public static int[] group16 = new int[]{2130903814, 2130903815};
    public static int[] group17 = new int[]{2130903128, 2130904107, 2130904114};
    public static int[] group18 = new int[]{2130903327, 2130903538, 2130903594, 2130903595, 2130903704, 2130904241, 2130904245};
    public static int[] group19 = new int[]{2130903174, 2130903175};
    public static int[] group20 = new int[]{16842766, 2130903128, 2130903129, 2130903190, 2130903538, 2130903556, 2130903612, 2130903613, 2130903704, 2130903720, 2130904000, 2130904155, 2130904187, 2130904212, 2130904223, 2130904241, 2130904601};
    /**
     * group21 holds only 2130903174, the same value as group19's first element. The two are still
     * separate arrays, and 0 is group21's only valid index.
     */
    public static int[] group21 = new int[]{2130903174};
    public static int[] group22 = new int[]{2130903128, 2130903934, 2130903936, 2130903937, 2130903938};
    public static int[] group23 = new int[]{2130903715, 2130903887};
    public static int[] group24 = new int[]{16843017, 16843264, 2130903674};
    /**
     * group25 shares four values, 2130903934, 2130903936, 2130903937 and 2130903938, with group22.
     * Of these, 2130903936, 2130903937 and 2130903938 also appear in group8.
     */
    public static int[] group25 = new int[]{2130903934, 2130903936, 2130903937, 2130903938, 2130904107, 2130904109, 2130904110, 2130904112, 2130904114};
    public static int[] group26 = new int[]{2130903740, 2130903747, 2130904582, 2130904584, 2130904585};
    public static int[] group27 = new int[]{2130903412, 2130903413, 2130903428, 2130903745, 2130903749};
    public static int[] group28 = new int[]{2130903121, 2130903122, 2130903123, 2130903124, 2130903128};
    public static int[] group29 = new int[]{2130903939, 2130903940, 2130903941, 2130903942, 2130903943, 2130903944};
    public static int[] group30 = new int[]{16843296, 16843916, 2130903530, 2130904248, 2130904249, 2130904250, 2130904251};
    public static int[] group31 = new int[]{16842964, 16843014, 16843191, 16843192, 16843193, 16843194, 16843237, 2130903128, 2130903129, 2130903455, 2130903538, 2130903721, 2130903723, 2130903725, 2130903726, 2130903729, 2130903730, 2130904103, 2130904187, 2130904212, 2130904223, 2130904363, 2130904364, 2130904552};
    public static int[] group32 = new int[]{16842766, 16843027, 2130903222, 2130903752, 2130904212, 2130904223};
    public static int[] group33 = new int[]{16842766, 16843027, 2130903253, 2130903752, 2130904209, 2130904212, 2130904223, 2130904254};
    /**
     * group34 ends with 2130904643, the largest value in the class. The int maximum is 2147483647,
     * which leaves room of 2147483647 − 2130904643 = 16579004. Adding 16579005 or more to that
     * value in int arithmetic therefore wraps to a negative number.
     */
    public static int[] group34 = new int[]{16843277, 2130903128, 2130903486, 2130903487, 2130903488, 2130903489, 2130904090, 2130904170, 2130904641, 2130904642, 2130904643};
    public static int[] group35 = new int[]{16843191, 16843192, 16843193, 16843194, 2130903763, 2130903777, 2130903778, 2130903785, 2130903786, 2130903791};
    public static int[] group36 = new int[]{16843237, 2130903230, 2130903255, 2130903257, 2130903258, 2130903259, 2130903260, 2130904187, 2130904212, 2130904223, 2130904353, 2130904363, 2130904364};
    public static int[] group37 = new int[]{16843015, 2130903215, 2130903217, 2130903219, 2130903220, 2130903225, 2130903246, 2130903262, 2130903558, 2130903565, 2130904603};
    public static int[] group38 = new int[]{2130904354, 2130904355};
    public static int[] group39 = new int[]{2130903505, 2130903507, 2130903508, 2130903510, 2130903805};
    /**
     * Both of group40's values, 2130903225 and 2130904603, also appear in group37. Its second
     * value, 2130904603, is group65's only value.
     */
    public static int[] group40 = new int[]{2130903225, 2130904603};
    /**
     * group41 is the pair 2130904212 and 2130904223, which also appears together in group7,
     * group8, group10 and group20, among others. group48 holds 2130904212 without 2130904223.
     */
    public static int[] group41 = new int[]{2130904212, 2130904223};
    public static int[] group42 = new int[]{2130903483, 2130904362};
    public static int[] group43 = new int[]{2130904510, 2130904511, 2130904512, 2130904513, 2130904571, 2130904572, 2130904573};
    /**
     * group44 and group45 share 16844159 and 2130903886, but group45's first value, 16842804, does
     * not appear in group44.
     */
    public static int[] group44 = new int[]{16843958, 16844144, 16844159, 2130903670, 2130903886};
    public static int[] group45 = new int[]{16842804, 16844159, 2130903886};
    public static int[] group46 = new int[]{2130903128, 2130903314, 2130903794};
    public static int[] group47 = new int[]{2130903907, 2130903909, 2130904084, 2130904374, 2130904537};
    public static int[] group48 = new int[]{16843093, 16843097, 16843173, 2130903572, 2130903573, 2130903574, 2130903575, 2130903576, 2130903579, 2130903593, 2130903935, 2130904212};
    public static int[] group49 = new int[]{2130903079, 2130903128, 2130903538, 2130903716, 2130903717, 2130903724, 2130903760, 2130903761, 2130903764, 2130903767, 2130903769, 2130903770, 2130903774, 2130903775, 2130903776, 2130903788, 2130903789, 2130903790, 2130903791, 2130903798, 2130903799, 2130903802, 2130904005, 2130904007};
    public static int[] group50 = new int[]{2130903326, 2130903437, 2130903571, 2130903578, 2130903580, 2130903581, 2130903696, 2130903697, 2130903772, 2130903784, 2130904009, 2130904107, 2130904112, 2130904114, 2130904198, 2130904212, 2130904223, 2130904371};
    public static int[] group51 = new int[]{16842931, 16842964, 16842973, 16843039, 2130903193, 2130903507, 2130903508, 2130903528, 2130903538, 2130903553, 2130903696, 2130903761, 2130903765, 2130903768, 2130903769, 2130903770, 2130903771, 2130903776, 2130903777, 2130903778, 2130903779, 2130903780, 2130903781, 2130903782, 2130903783, 2130903787, 2130903789, 2130903791, 2130903792, 2130904007, 2130904212, 2130904223, 2130904347, 2130904367, 2130904368, 2130904369, 2130904370, 2130904561};
    public static int[] group52 = new int[]{2130903970};
    public static int[] group53 = new int[]{2130904019, 2130904604};
    public static int[] group54 = new int[]{2130903753};
    public static int[] group55 = new int[]{2130903182};
    public static int[] group56 = new int[]{16842804, 16843039, 16843087, 16843088, 2130903128, 2130903491, 2130903494, 2130903538, 2130903673, 2130903705, 2130903882, 2130903883, 2130904084, 2130904363, 2130904364, 2130904480, 2130904535};
    public static int[] group57 = new int[]{16842804, 16842970, 16843039, 16843087, 16843088, 16843296, 16843364, 2130903096, 2130903097, 2130903111, 2130903118, 2130903128, 2130903316, 2130903403, 2130903493, 2130903680, 2130903696, 2130903705, 2130903731, 2130903807, 2130904165, 2130904166, 2130904199, 2130904200, 2130904201, 2130904372, 2130904382, 2130904602, 2130904613};
    public static int[] group58 = new int[]{2130903450, 2130903451, 2130903452, 2130903453, 2130903454, 2130903456, 2130903457, 2130903458, 2130903459, 2130903460};
    public static int[] group59 = new int[]{2130903438, 2130903439, 2130903440, 2130903441, 2130903442, 2130903443, 2130903444, 2130904212, 2130904223, 2130904363, 2130904364};
    public static int[] group60 = new int[]{16843039, 16843040, 16843840, 2130903128, 2130903176, 2130903449, 2130904212, 2130904223};
    /**
     * group61 holds 41 values in ascending order. The eight consecutive values 2130904574 through
     * 2130904581 sit at indices 31 to 38, and its last value, 2130904585, also appears in group26.
     */
    public static int[] group61 = new int[]{16842766, 16842788, 16842948, 16843078, 16843486, 16843487, 2130903247, 2130903694, 2130903695, 2130903797, 2130903800, 2130904020, 2130904507, 2130904508, 2130904509, 2130904514, 2130904515, 2130904516, 2130904520, 2130904521, 2130904522, 2130904523, 2130904524, 2130904528, 2130904529, 2130904530, 2130904531, 2130904566, 2130904567, 2130904568, 2130904570, 2130904574, 2130904575, 2130904576, 2130904577, 2130904578, 2130904579, 2130904580, 2130904581, 2130904583, 2130904585};
    public static int[] group62 = new int[]{2130904257, 2130904258, 2130904259};
    public static int[] group63 = new int[]{16843039, 2130903077, 2130903099, 2130903125, 2130903128, 2130903129, 2130903538, 2130903996, 2130904212, 2130904223};
    public static int[] group64 = new int[]{2130904626};
    public static int[] group65 = new int[]{2130904603};
    /**
     * group66 begins with 16842754, the smallest value in any array of the class.
     */
    public static int[] group66 = new int[]{16842754, 16842994, 16843087};
    /**
     * group67 holds 27 values. 2130904388 through 2130904409 fill indices 0 to 21 consecutively.
     * 2130904410 and 2130904413 are absent, so index 22 holds 2130904411 and the last index, 26,
     * holds 2130904416.
     */
    public static int[] group67 = new int[]{2130904388, 2130904389, 2130904390, 2130904391, 2130904392, 2130904393, 2130904394, 2130904395, 2130904396, 2130904397, 2130904398, 2130904399, 2130904400, 2130904401, 2130904402, 2130904403, 2130904404, 2130904405, 2130904406, 2130904407, 2130904408, 2130904409, 2130904411, 2130904412, 2130904414, 2130904415, 2130904416};
    public static int[] group68 = new int[]{2130904488};
    /**
     * group69 is the longest array, with 75 values in ascending order, so its indices run from 0
     * to 74. For example, the eleven consecutive values 2130903198 through 2130903208 sit at
     * indices 7 to 17, and the element at index 74 is 2130904381.
     */
    public static int[] group69 = new int[]{16842766, 16842906, 16843039, 16843071, 16843088, 16843095, 16843098, 2130903198, 2130903199, 2130903200, 2130903201, 2130903202, 2130903203, 2130903204, 2130903205, 2130903206, 2130903207, 2130903208, 2130903461, 2130903462, 2130903463, 2130903464, 2130903465, 2130903466, 2130903470, 2130903471, 2130903545, 2130903546, 2130903547, 2130903548, 2130903549, 2130903550, 2130903551, 2130903552, 2130903559, 2130903560, 2130903561, 2130903562, 2130903563, 2130903564, 2130903566, 2130903567, 2130903577, 2130903699, 2130903700, 2130903701, 2130903702, 2130903708, 2130903709, 2130903710, 2130903711, 2130903712, 2130904122, 2130904123, 2130904124, 2130904125, 2130904126, 2130904136, 2130904137, 2130904138, 2130904151, 2130904152, 2130904153, 2130904212, 2130904223, 2130904340, 2130904341, 2130904342, 2130904343, 2130904344, 2130904345, 2130904346, 2130904379, 2130904380, 2130904381};
    public static int[] group70 = new int[]{16842804, 2130903554, 2130903555};
    /**
     * group71 is the last field initialized. It holds 9 ascending values: seven from the smaller
     * range, then 2130903128 and 2130904240. 2130903128 also appears in many other arrays, such as
     * group6, group8 and group17.
     */
    public static int[] group71 = new int[]{16842804, 16842904, 16842965, 16842998, 16843071, 16843072, 16843087, 2130903128, 2130904240};
}
