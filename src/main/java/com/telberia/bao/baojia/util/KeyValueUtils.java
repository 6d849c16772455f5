/*
 * Maps short code strings to Chinese display labels for vehicle nature, vehicle use, customer
 * nature and certificate type. Each method is a static lookup that compares the input against
 * fixed codes with "literal".equals(input), so a null input never throws and simply falls through
 * to the default. Unknown codes give an empty string in the car nature, customer nature and
 * certificate type lookups, while the use-nature lookup has only two outcomes.
 */
package com.telberia.bao.baojia.util;

public class KeyValueUtils {

    /**
     * 将车辆性质由码转中文
     */
    public static String getCarNature(String carNature) {
        // Starts empty, so any code not listed below, including null, returns "" rather than null,
        // and callers can show the result directly.
        String type = "";
        // Codes are grouped by prefix: J for household use, K for passenger vehicles, H for goods
        // vehicles, and T1xx to T4xx for the special vehicle classes. Within a group, the x99 code
        // is the catch-all "other" label. Each code appears once, so the order of the checks does
        // not change the result.
        if ("J001".equals(carNature)) {
            type = "家庭自用车";
        } else if ("K001".equals(carNature)) {
            type = "企业客车";
        } else if ("K002".equals(carNature)) {
            type = "机关/事业团体客车";
        } else if ("K003".equals(carNature)) {
            type = "出租租赁客车";
        } else if ("K004".equals(carNature)) {
            type = "城市公交";
        } else if ("K005".equals(carNature)) {
            type = "公路客运";
        } else if ("K006".equals(carNature)) {
            type = "旅游客运";
        } else if ("K007".equals(carNature)) {
            type = "出租客运";
        } else if ("K008".equals(carNature)) {
            type = "网约车";
        } else if ("K009".equals(carNature)) {
            type = "教练车";
        } else if ("K010".equals(carNature)) {
            type = "校车";
        } else if ("K099".equals(carNature)) {
            type = "其它";
        } else if ("H001".equals(carNature)) {
            type = "普通货车";
        } else if ("H002".equals(carNature)) {
            type = "自卸车";
        } else if ("H003".equals(carNature)) {
            type = "低速载货汽车";
        } else if ("H004".equals(carNature)) {
            type = "半挂牵引车";
        } else if ("H005".equals(carNature)) {
            type = "挂车";
        } else if ("H099".equals(carNature)) {
            type = "其它货车";
        } else if ("T101".equals(carNature)) {
            type = "油罐车";
        } else if ("T102".equals(carNature)) {
            type = "气罐车";
        } else if ("T103".equals(carNature)) {
            type = "液罐车";
        } else if ("T104".equals(carNature)) {
            type = "特一挂";
        } else if ("T199".equals(carNature)) {
            type = "其它特一";
        } else if ("T201".equals(carNature)) {
            type = "清障车";
        } else if ("T202".equals(carNature)) {
            type = "清扫车";
        } else if ("T203".equals(carNature)) {
            type = "清洁车";
        } else if ("T204".equals(carNature)) {
            type = "起重机";
        } else if ("T205".equals(carNature)) {
            type = "装卸车";
        } else if ("T206".equals(carNature)) {
            type = "升降机";
        } else if ("T207".equals(carNature)) {
            type = "搅拌车";
        } else if ("T208".equals(carNature)) {
            type = "挖掘机";
        } else if ("T209".equals(carNature)) {
            type = "水泥泵车";
        } else if ("T210".equals(carNature)) {
            type = "推土机";
        } else if ("T211".equals(carNature)) {
            type = "冷藏车";
        } else if ("T212".equals(carNature)) {
            type = "保温车";
        } else if ("T213".equals(carNature)) {
            type = "压路车";
        } else if ("T214".equals(carNature)) {
            type = "矿山车";
        } else if ("T215".equals(carNature)) {
            type = "油气田操作用车";
        } else if ("T216".equals(carNature)) {
            type = "净水车";
        } else if ("T217".equals(carNature)) {
            type = "特二挂车";
        } else if ("T299".equals(carNature)) {
            type = "其它特二";
        } else if ("T301".equals(carNature)) {
            type = "电视转播车";
        } else if ("T302".equals(carNature)) {
            type = "消防车";
        } else if ("T303".equals(carNature)) {
            type = "医疗车";
        } else if ("T304".equals(carNature)) {
            type = "救护车";
        } else if ("T305".equals(carNature)) {
            type = "监测车";
        } else if ("T306".equals(carNature)) {
            type = "雷达车";
        } else if ("T307".equals(carNature)) {
            type = "X光检查车";
        } else if ("T308".equals(carNature)) {
            type = "电信工程车";
        } else if ("T309".equals(carNature)) {
            type = "电力工程车";
        } else if ("T310".equals(carNature)) {
            type = "专业拖车";
        } else if ("T311".equals(carNature)) {
            type = "邮电车";
        } else if ("T312".equals(carNature)) {
            type = "运钞车";
        } else if ("T313".equals(carNature)) {
            type = "警用车";
        } else if ("T314".equals(carNature)) {
            type = "仪器设备挂车";
        } else if ("T315".equals(carNature)) {
            type = "特三挂车";
        } else if ("T399".equals(carNature)) {
            type = "其它特三";
        } else if ("T401".equals(carNature)) {
            type = "集装箱拖头";
        }
        // Returns the single label chosen above. For example, "K008" fails the J001 and K001 to
        // K007 checks and then yields 网约车.
        return type;
    }

    /**
     * 将车辆使用性质由码转中文
     */
    public static String getUseNature(String useNature) {
        // Only the exact string "0" means non-commercial. Every other value, including null, ""
        // and "1", is reported as commercial (营业).
        if ("0".equals(useNature)) {
            //非营业
            return "非营业";
        } else {
            //营业
            return "营业";
        }
    }

    /**
     * 将客户性质由码转中文
     */
    public static String getUserNature(String userNature) {
        // The default for unknown or null customer codes is "".
        String type = "";
        // Codes "1", "2" and "3" map to individual, government body and enterprise group
        // respectively.
        if ("1".equals(userNature)) {
            type = "个人";
        } else if ("2".equals(userNature)) {
            //机关
            type = "机关";
        } else if ("3".equals(userNature)) {
            //企业团体
            type = "企业团体";
        }
        return type;
    }

    /**
     * 将证件类型由码转中文
     */
    public static String getCertificateType(String certificateType) {
        // Empty default, so any code outside 01 to 20 and 99 returns "".
        String type = "";
        // Codes are two-digit strings, so the leading zero matters: "1" does not match "01" and
        // returns "".
        if ("01".equals(certificateType)) {
            type = "身份证";
        } else if ("02".equals(certificateType)) {
            type = "户口本";
        } else if ("03".equals(certificateType)) {
            type = "出生证";
        } else if ("04".equals(certificateType)) {
            type = "出生日期(新生婴儿)";
        } else if ("05".equals(certificateType)) {
            type = "护照";
        } else if ("06".equals(certificateType)) {
            type = "军官证";
        } else if ("07".equals(certificateType)) {
            type = "驾驶执照";
        } else if ("08".equals(certificateType)) {
            type = "港澳回乡证";
        } else if ("09".equals(certificateType)) {
            type = "组织机构代码";
        } else if ("10".equals(certificateType)) {
            type = "士兵证";
        } else if ("11".equals(certificateType)) {
            type = "临时身份证";
        } else if ("12".equals(certificateType)) {
            type = "警官证";
        } else if ("13".equals(certificateType)) {
            type = "学生证";
        } else if ("14".equals(certificateType)) {
            type = "军官离退休证";
        } else if ("15".equals(certificateType)) {
            type = "港澳通行证";
        } else if ("16".equals(certificateType)) {
            type = "台湾通行证";
        } else if ("17".equals(certificateType)) {
            type = "旅行证";
        } else if ("18".equals(certificateType)) {
            type = "外国人永久居留身份证";
        } else if ("19".equals(certificateType)) {
            type = "统一社会信用代码";
        } else if ("20".equals(certificateType)) {
            type = "外国护照";
        }else if ("99".equals(certificateType)) {
            type = "其它";
        }
        // For example, "19" yields 统一社会信用代码, the unified social credit code.
        return type;
    }
}
