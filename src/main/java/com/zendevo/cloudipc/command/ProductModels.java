/*
 * Maps a camera model name to a ProductAllInfo of capability flags by testing membership in fixed
 * name tables. getProductInfo checks the name against each table in turn through containsModel and
 * sets the matching field to 1 or 0, so a name found in no table yields all zeros. The tables are
 * package-visible static arrays that the lookup only reads. Matching is exact, so case and spacing
 * in a model string must agree with the table entry.
 */
package com.zendevo.cloudipc.command;

import com.daltavia.sdk.ProductAllInfo;

public class ProductModels {

    /**
     * Each table lists the models that get one field set to 1. A name may appear in several tables
     * and more than once in one table; duplicates do not change the result.
     */
    static String[] sdModels = new String[]{"FI9821E", "FI9821EP", "HD816E", "EH8135", "EH8135 V2", "EH8135 V3", "EH8137", "EH8155", "EH8155 V2", "HD818P", "HD818P V2", "FI9826P", "FI9826P V2", "FI9821A", "FI9821W", "FI9821W V2", "FI9821W V3", "FI9821W+V2", "FI9831W", "FI9831P", "FI9831P V2", "FC2401P", "FC2402P", "FC2402P V2", "FC2402PV2", "FI9821P", "FI9821P V2", "FI9826W", "HD8165", "HD816P", "HD816P V2",
            "HD816PV2", "HD816W", "HD818W", "FI9903", "FC2403P", "FC2405P", "FI9821E", "FI9821PV2", "EH8165", "FosBaby", "FI9816P", "FI9815P", "HD815P", "FC2406P", "FC2407P", "FC2503WZ", "FC6413EP", "FC5410EP", "FI9803EP", "HD950E", "EH9503", "FI9853EP", "EH9333", "HD933EP"};
    static String[] rs485Models = new String[]{"FI9805E", "HD953E", "FC5511E"};
    static String[] fosBabyModels = new String[]{"FosBaby"};
    /**
     * Membership here sets wifiType rather than a flag; the blank lines inside the list only group
     * entries for layout.
     */
    static String[] wifiModels = new String[]{"EH8135", "EH8135 V2", "EH8135 V3", "EH8137", "EH8155", "EH8155 V2", "HD963W", "HD818P", "HD818P V2", "FI9821E", "FI9821EP", "FI9826P", "FI9826P V2", "FI9821A", "FI9821W", "FI9821W V2", "FI9821W V3", "FI9821W+V2", "FI9805W", "FI9831W", "FI9831P", "FI9831P V2", "FC2401P", "FC2402P",
            "FC2402PV2", "FI9804W",

            "FI9803W", "FI9808W", "FI9808P", "FI9808W", "FI9818A",

            "FI9821P", "FI9821P V2", "FI9821PV2", "FI9826W", "FI9828W",

            "HD801P", "HD811W", "HD8165", "HD816W", "HD816E",

            "HD816P", "HD816PV2", "HD818W", "HD951W", "HD953W", "FI9818W V2", "FI9818W+V2",

            "FosBaby", "FC2402P V2", "FC2403P", "FC2405P", "FI9821PV2", "HD931W", "EH8165",

            "FosBaby", "FI9816P", "FI9815P", "HD815P", "FC1403P", "FC2406P", "FC2407P",

            "FC2503WZ", "FC5411W", "FC5511W", "FC6411P", "FC8513WZ", "FC5410P", "FC7410P",

            "FI9803P", "HD950W", "EH9502",

            "FC5410P", "FI9851P", "EH9312", "HD931W",

            "FC6411P", "FI9828W", "FI9828P", "FI9828P V2 ",

            "HD963W", "FC8513PZ", "EH9632", "HD963W V2", "FC8513PZ V2",

            "FI9804W", "FI9805W"};
    static String[] ptModels = new String[]{"FI9821E", "FI9821EP", "HD816E", "EH8135", "EH8135 V2", "EH8135 V3", "EH8137", "EH8155", "EH8155 V2", "HD818P", "HD818P V2", "FI9826P", "FI9826P V2", "FI9821A", "FI9821W", "FI9821W V2", "FI9821W V3", "FI9821W+V2", "FI9821P", "FI9821P V2", "FI9831W", "FI9831P", "FI9831P V2", "HD8165", "FC2401P",
            "FC2402P", "FC2402P V2", "FI9818A", "FI9826W", "FI9828W", "HD811W", "HD816P", "HD816PV2", "HD816P V2", "HD816W", "HD818W", "FI9818W V2", "FI9818W+V2", "FI9828W", "HD963W",
            "FC2403P", "FC2405P", "FI9821E", "FI9821PV2", "EH8165", "FosBaby",

            "FI9816P", "FI9815P", "HD815P", "FC2406P", "FC2407P", "FC2503WZ",

            "FC8513WZ", "FI9828W", "FI9828P", "FI9828P V2", "HD963W", "FC8513PZ",

            "EH9632", "HD963W V2", "FC8513PZ V2"};
    static String[] zoomModels = new String[]{"FI9828W", "FI9826W", "FI9826P", "FI9826P V2", "HD818W", "HD818P", "HD818P V2", "HD963W", "EH8155", "EH8155 V2", "PX-3744", "FC8513PZ", "FC2503WZ", "FC8513WZ", "FI9828W", "FI9828P",
            "FI9828P V2 ", "HD963W", "FC8513PZ", "EH9632", "HD963W V2", "FC8513PZ V2"};
    /**
     * Membership in this table sets both audioFlag and talkFlag, so the two always come out equal.
     */
    static String[] audioModels = new String[]{"FI9821E", "FI9821EP", "HD816E", "EH8135", "EH8135 V2", "EH8135 V3", "EH8155", "EH8155 V2", "HD818W", "HD818P", "HD818P V2", "FI9826P", "FI9826P V2", "FI9821A", "FI9821W", "FI9821W V2", "FI9821W V3", "FI9821P", "FI9821P V2", "FI9831W", "FI9831P", "EH8137", "FI9831P V2", "HD8165", "FC2401P", "FC2402P",
            "FC2402P V2", "FI9821P", "FI9826W", "HD816P", "HD816P V2", "HD816W", "HD818W", "FC2403P", "FC2405P", "FI9821PV2", "EH8165", "FosBaby",

            "FI9816P", "FI9815P", "HD815P", "FC2406P", "FC2407P", "FC2503WZ", "FC5411W", "FC5511W", "FC5511E", "FC8513WZ",

            "FC7410P", "FI9805E", "HD953E", "FI9800P", "EH9205", "HD920P"};

    /**
     * Linear scan with String.equals that stops at the first hit. The table entry is the receiver,
     * so a null modelName matches nothing and returns false rather than throwing. For example
     * "FosBaby" is found in sdModels but "fosbaby" is not.
     */
    private static boolean containsModel(String[] models, String modelName) {
        boolean contains = false;
        for (int i = 0; i < models.length; ++i) {
            if (models[i].equals(modelName)) {
                contains = true;
                break;
            }
        }
        return contains;
    }

    /**
     * Example: "FI9805E" appears only in rs485Models and audioModels, giving rs485Flag, audioFlag
     * and talkFlag 1 and sdFlag, wifiType, ptFlag and zoomFlag 0.
     */
    public static ProductAllInfo getProductInfo(String modelName) {
        ProductAllInfo info = new ProductAllInfo();
        // The name is stored as given, even when no table contains it.
        info.modelName = modelName;
        if (containsModel(sdModels, modelName)) {
            info.sdFlag = 1;
        } else {
            info.sdFlag = 0;
        }
        if (containsModel(rs485Models, modelName)) {
            info.rs485Flag = 1;
        } else {
            info.rs485Flag = 0;
        }
        if (containsModel(wifiModels, modelName)) {
            info.wifiType = 1;
        } else {
            info.wifiType = 0;
        }
        if (containsModel(ptModels, modelName)) {
            info.ptFlag = 1;
        } else {
            info.ptFlag = 0;
        }
        if (containsModel(zoomModels, modelName)) {
            info.zoomFlag = 1;
        } else {
            info.zoomFlag = 0;
        }
        if (containsModel(audioModels, modelName)) {
            info.audioFlag = 1;
            info.talkFlag = 1;
        } else {
            info.audioFlag = 0;
            info.talkFlag = 0;
        }
        return info;
    }
}
