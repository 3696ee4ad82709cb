package com.velreren.android.ticket.network.bean;

import java.util.List;

public class WebBundleData extends TkBaseData{
        /**
         * No default list, so this is null until assigned. Check it before iterating.
         */
        public List<Patch> patches;
        public static class Patch {
            public String id;
            public String diff_download;//String 差分包地址
            public String sig;//String 差分包签名
            public long version;//long   bundle包目标版本号
            public String diff_sign;//String  merge包的文件签名sign，与hybrid包中的zip包解压后数据计算结果要一致，确保包的正确性
            public String download;//String 安装包地址
        }
}
