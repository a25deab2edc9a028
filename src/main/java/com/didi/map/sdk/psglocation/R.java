package com.didi.map.sdk.psglocation;

public final class R {
    public static final class anim {
        private anim() {
        }
    }

    public static final class attr {
        private attr() {
        }
    }

    public static final class bool {
        private bool() {
        }
    }

    public static final class color {
        private color() {
        }
    }

    public static final class dimen {
        private dimen() {
        }
    }

    public static final class drawable {
        private drawable() {
        }
    }

    public static final class id {
        private id() {
        }
    }

    public static final class integer {
        private integer() {
        }
    }

    public static final class interpolator {
        private interpolator() {
        }
    }

    public static final class layout {
        private layout() {
        }
    }

    public static final class string {
        private string() {
        }
    }

    public static final class style {
        private style() {
        }
    }

    public static final class styleable {
        public static final int[] ActionBar = new int[]{
                2130968666, 2130968673, 2130968674, 2130968983, 2130968984, 2130968985, 2130968986,
                2130968987, 2130968988, 2130969039, 2130969099, 2130969100, 2130969142, 2130969345,
                2130969352, 2130969363, 2130969364, 2130969367, 2130969398, 2130969445, 2130969632,
                2130969775, 2130969896, 2130969918, 2130969919, 2130970241, 2130970246, 2130970393,
                2130970412
        };
        public static final int[] ActionBarLayout = new int[]{16842931};
        public static final int[] ActionMenuItemView = new int[]{16843071};
        public static final int[] ActionMenuView = new int[0];
        public static final int[] ActionMode = new int[]{2130968666, 2130968673, 2130968924, 2130969345, 2130970246, 2130970412};
        public static final int[] ActivityChooserView = new int[]{2130969180, 2130969405};
        public static final int[] AlertDialog = new int[]{16842994, 2130968766, 2130968767, 2130969592, 2130969593, 2130969770, 2130970104, 2130970107};
        public static final int[] AnimatedStateListDrawableCompat = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
        public static final int[] AnimatedStateListDrawableItem = new int[]{16842960, 16843161};
        public static final int[] AnimatedStateListDrawableTransition = new int[]{16843161, 16843849, 16843850, 16843851};
        public static final int[] AppCompatImageView = new int[]{16843033, 2130970149, 2130970390, 2130970391};
        public static final int[] AppCompatSeekBar = new int[]{16843074, 2130970381, 2130970382, 2130970383};
        public static final int[] AppCompatTextHelper = new int[]{16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
        public static final int[] AppCompatTextView = new int[]{
                16842804, 2130968660, 2130968661, 2130968662, 2130968663, 2130968664, 2130969118,
                2130969119, 2130969120, 2130969121, 2130969123, 2130969124, 2130969125, 2130969126,
                2130969219, 2130969253, 2130969263, 2130969484, 2130969584, 2130970300, 2130970338
        };
        public static final int[] AppCompatTheme = new int[]{
                16842839, 16842926, 2130968582, 2130968583, 2130968584, 2130968585, 2130968586,
                2130968587, 2130968588, 2130968589, 2130968590, 2130968591, 2130968592, 2130968593,
                2130968594, 2130968596, 2130968597, 2130968598, 2130968599, 2130968600, 2130968601,
                2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 2130968607, 2130968608,
                2130968609, 2130968610, 2130968611, 2130968612, 2130968613, 2130968614, 2130968619,
                2130968624, 2130968625, 2130968626, 2130968627, 2130968658, 2130968724, 2130968759,
                2130968760, 2130968761, 2130968762, 2130968763, 2130968769, 2130968770, 2130968851,
                2130968866, 2130968933, 2130968934, 2130968935, 2130968936, 2130968937, 2130968938,
                2130968939, 2130968946, 2130968947, 2130968954, 2130968998, 2130969087, 2130969092,
                2130969093, 2130969105, 2130969110, 2130969134, 2130969135, 2130969138, 2130969139,
                2130969141, 2130969363, 2130969391, 2130969588, 2130969589, 2130969590, 2130969591,
                2130969594, 2130969595, 2130969596, 2130969597, 2130969598, 2130969599, 2130969600,
                2130969601, 2130969602, 2130969858, 2130969859, 2130969860, 2130969895, 2130969897,
                2130969950, 2130969954, 2130969955, 2130969956, 2130970020, 2130970025, 2130970030,
                2130970031, 2130970135, 2130970136, 2130970262, 2130970311, 2130970313, 2130970314,
                2130970315, 2130970317, 2130970318, 2130970319, 2130970320, 2130970329, 2130970330,
                2130970419, 2130970420, 2130970421, 2130970422, 2130970476, 2130970517, 2130970518,
                2130970519, 2130970520, 2130970521, 2130970522, 2130970523, 2130970524, 2130970525,
                2130970526
        };
        public static final int[] ButtonBarLayout = new int[]{2130968634};
        public static final int[] ColorStateListItem = new int[]{16843173, 16843551, 2130968636};
        public static final int[] CompoundButton = new int[]{16843015, 2130968764, 2130968771, 2130968772};
        public static final int[] CoordinatorLayout = new int[]{2130969466, 2130970225};
        public static final int[] CoordinatorLayout_Layout = new int[]{
                16842931, 2130969496, 2130969497, 2130969498, 2130969547, 2130969560, 2130969561
        };
        public static final int[] DrawerArrowToggle = new int[]{2130968650, 2130968651, 2130968680, 2130968932, 2130969122, 2130969274, 2130970134, 2130970369};
        public static final int[] FontFamily = new int[]{2130969254, 2130969255, 2130969256, 2130969257, 2130969258, 2130969259, 2130969260};
        public static final int[] FontFamilyFont = new int[]{
                16844082, 16844083, 16844095, 16844143, 16844144, 2130969252, 2130969261, 2130969263, 2130969264, 2130970452
        };
        public static final int[] GradientColor = new int[]{
                16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275,
                16844048, 16844049, 16844050, 16844051
        };
        public static final int[] GradientColorItem = new int[]{16843173, 16844052};
        public static final int[] LinearLayoutCompat = new int[]{16842927, 16842948, 16843046, 16843047, 16843048, 2130969100, 2130969107, 2130969701, 2130970096};
        public static final int[] LinearLayoutCompat_Layout = new int[]{16842931, 16842996, 16842997, 16843137};
        public static final int[] ListPopupWindow = new int[]{16843436, 16843437};
        public static final int[] MenuGroup = new int[]{16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
        public static final int[] MenuItem = new int[]{
                16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233,
                16843234, 16843235, 16843236, 16843237, 16843375, 2130968595, 2130968615, 2130968617,
                2130968637, 2130968982, 2130969374, 2130969375, 2130969830, 2130970090, 2130970424
        };
        public static final int[] MenuView = new int[]{16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969915, 2130970231};
        public static final int[] NumberPickerView = new int[]{
                2130969797, 2130969798, 2130969799, 2130969800, 2130969801, 2130969802, 2130969803, 2130969804,
                2130969805, 2130969806, 2130969807, 2130969808, 2130969809, 2130969810, 2130969811, 2130969812,
                2130969813, 2130969814, 2130969815, 2130969816, 2130969817, 2130969818, 2130969819, 2130969820,
                2130969821, 2130969822, 2130969823, 2130969824
        };
        public static final int[] PopupWindow = new int[]{16843126, 16843465, 2130969845};
        public static final int[] PopupWindowBackgroundState = new int[]{2130970219};
        public static final int[] RecycleListView = new int[]{2130969848, 2130969855};
        public static final int[] SearchView = new int[]{
                16842970, 16843039, 16843296, 16843364, 2130968917, 2130968969, 2130969052, 2130969334,
                2130969376, 2130969491, 2130969935, 2130969936, 2130970015, 2130970017, 2130970235, 2130970253, 2130970484
        };
        public static final int[] Spinner = new int[]{16842930, 16843126, 16843131, 16843362, 2130969896};
        public static final int[] StateListDrawable = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
        public static final int[] StateListDrawableItem = new int[]{16843161};
        public static final int[] SuperscriptView = new int[]{2130969336, 2130969575, 2130969985, 2130970125, 2130970126, 2130970127, 2130970425};
        public static final int[] SwitchCompat = new int[]{
                16843044, 16843045, 16843074, 2130970103, 2130970141, 2130970258, 2130970259, 2130970263,
                2130970375, 2130970376, 2130970377, 2130970432, 2130970439, 2130970440
        };
        public static final int[] TextAppearance = new int[]{
                16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106,
                16843107, 16843108, 16843692, 16844165, 2130969253, 2130969263, 2130970300, 2130970338
        };
        public static final int[] Toolbar = new int[]{
                16842927, 16843072, 2130968765, 2130968925, 2130968926, 2130968983, 2130968984,
                2130968985, 2130968986, 2130968987, 2130968988, 2130969632, 2130969633, 2130969687,
                2130969718, 2130969772, 2130969773, 2130969896, 2130970241, 2130970244, 2130970245,
                2130970393, 2130970403, 2130970404, 2130970405, 2130970406, 2130970407, 2130970408,
                2130970410, 2130970411
        };
        public static final int[] View = new int[]{16842752, 16842970, 2130969850, 2130969853, 2130970357};
        public static final int[] ViewBackgroundHelper = new int[]{16842964, 2130968675, 2130968676};
        public static final int[] ViewStubCompat = new int[]{16842960, 16842994, 16842995};
        public static final int[] drop_down_list_attr = new int[]{2130969421, 2130969422, 2130969430};
        public static final int[] stroke_text_view = new int[]{2130968577, 2130968578};
        public static final int[] wheel = new int[]{2130969437, 2130969653, 2130969654, 2130970328, 2130970343, 2130970483};

        private styleable() {
        }
    }
}
