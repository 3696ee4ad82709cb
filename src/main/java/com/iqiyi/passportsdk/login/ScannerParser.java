/*
 * Turns the JSON reply to a scanned code into a ScannedTerminal: it always copies the code, and on
 * "A00000" it also copies the device fields under "data", while on "P00908" it copies the
 * top-level "msg".
 */
package com.iqiyi.passportsdk.login;

import com.iqiyi.passportsdk.http.AbsParser;

import org.json.JSONObject;

public class ScannerParser extends AbsParser<ScannerParser.ScannedTerminal> {
    @Override
    public ScannedTerminal parse(JSONObject jsonObject) {
        try {
            String code = readString(jsonObject, "code");
            ScannedTerminal target = new ScannedTerminal();
            target.code = code;
            if ("A00000".equals(code)) {
                JSONObject data = readObj(jsonObject, "data");
                // A success reply with no "data" object still returns a terminal that carries only
                // its code.
                if (null != data) {
                    target.agent_group = readInt(data, "agent_group");
                    target.device_name = readString(data, "device_name");
                    target.device_id = readString(data, "device_id");
                    // The key is read with a capital C, "Code_type", unlike the other snake_case
                    // keys.
                    target.codeType = readInt(data, "Code_type");
                    target.agent_type = readInt(data, "agent_type");
                    target.city = readString(data, "city");
                }
            } else if ("P00908".equals(code)) {
                target.msg = readString(jsonObject, "msg");
            }
            return target;
        } catch (Exception e) {
            // Any exception while reading gives null instead of a partly filled terminal, so
            // callers must check for null.
            return null;
        }
    }

    /**
     * This is an inner (non-static) class, so each instance is tied to the ScannerParser that made
     * it. The fields with no modifier can be seen only inside this package.
     */
    public class ScannedTerminal {
        String code;
        int codeType;
        public int agent_group;
        public String device_name;
        String device_id;
        public int agent_type;
        String msg;
        public String city;
    }
}
