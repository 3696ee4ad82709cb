/*
 * Converts a player error, described by business, type and details, into an MctoPlayerError3 whose
 * code depends on the business and type pair. The details are carried over in one of three ways:
 * as a parsed integer in response_code, as the raw string in server_code, or by matching against
 * fixed strings to choose the code. A business value with no branch leaves code as constructed and
 * stores "business-type-details" in server_code, while a known business with an unmatched type
 * sets no field at all.
 */
package org.teldetix.video.data;

import com.norvabex.player.mctoplayer.MctoPlayerError;
import com.norvabex.player.mctoplayer.MctoPlayerError3;

import org.velreren.android.corejar.debug.DebugLog;

public class MctoPlayerError3Adapter {

	// maps business/type/details of the player error to an error code
	public static MctoPlayerError3 transform(final MctoPlayerError srcError) {
		MctoPlayerError3 dstError = new MctoPlayerError3();

		// In businesses 1 to 6 and 14, type 1 always stores the parsed details as response_code,
		// and where a type 3 branch exists it stores the raw details as server_code. Business 1
		// also maps type 5 the same way as type 3.
		if (srcError.business == 1) {
			if (srcError.type == 1) {
				dstError.code = 101;
				dstError.response_code = getResponseString(srcError.details);
			} else if (srcError.type == 2) {
				dstError.code = 103;
			} else if (srcError.type == 3 || srcError.type == 5) {
				dstError.code = 104;
				dstError.server_code = srcError.details;
			} else if (srcError.type == 4) {
				dstError.code = 105;
			}
		} else if (srcError.business == 2) {
			if (srcError.type == 1) {
				dstError.code = 111;
				dstError.response_code = getResponseString(srcError.details);
			} else if (srcError.type == 2) {
				dstError.code = 113;
			} else if (srcError.type == 3) {
				dstError.code = 114;
				dstError.server_code = srcError.details;
			} else if (srcError.type == 4) {
				dstError.code = 115;
			}
		} else if (srcError.business == 3) {
			if (srcError.type == 1) {
				dstError.code = 501;
				dstError.response_code = getResponseString(srcError.details);
			} else if (srcError.type == 2) {
				dstError.code = 503;
			} else if (srcError.type == 3) {
				dstError.code = 504;
				dstError.server_code = srcError.details;
			}
		} else if (srcError.business == 4) {
			if (srcError.type == 1) {
				dstError.code = 201;
				dstError.response_code = getResponseString(srcError.details);
			} else if (srcError.type == 2) {
				dstError.code = 203;
			}
		} else if (srcError.business == 10) {
			// Business 10 ignores type: details "3" give 5001, and any other details give 701.
			if ("3".equals(srcError.details)) {
				dstError.code = 5001;
			} else {
				dstError.code = 701;
			}
		} else if (srcError.business == 14) {
			if (srcError.type == 1) {
				dstError.code = 121;
				dstError.response_code = getResponseString(srcError.details);
			} else if (srcError.type == 2) {
				dstError.code = 123;
			}
		} else if (srcError.business == 5) {
			if (srcError.type == 1) {
				dstError.code = 3201;
				dstError.response_code = getResponseString(srcError.details);
			} else if (srcError.type == 2) {
				dstError.code = 3203;
			} else if (srcError.type == 3) {
				dstError.code = 3204;
				dstError.server_code = srcError.details;
			}
		} else if (srcError.business == 6) {
			if (srcError.type == 1) {
				dstError.code = 4011;
				dstError.response_code = getResponseString(srcError.details);
			} else if (srcError.type == 2) {
				dstError.code = 4016;
			}
		} else if (srcError.business == 7) {
			// Businesses 7, 8, 12, 15 and 32 to 34 set their code whatever the type is.
			dstError.code = 8100;
			dstError.server_code = srcError.details;
		} else if(srcError.business == 8) {
		    dstError.code = 655555;
		} else if (srcError.business == 9) {
		    // Businesses 9 and 11 only map type 0 and the listed details strings; for example,
		    // business 11 with details "2" leaves code unset.
		    if(srcError.type == 0) {
		        if ("1".equals(srcError.details)) {
		            dstError.code = 655360;
		        } else if ("2".equals(srcError.details)) {
		            dstError.code = 655361;
		        } else if ("3".equals(srcError.details)) {
		            dstError.code = 655362;
		        } else if ("4".equals(srcError.details)) {
		            dstError.code = 655368;
		        }
		    }
        } else if (srcError.business == 11) {
            if(srcError.type == 0) {
                if ("1".equals(srcError.details)) {
                    dstError.code = 4017;
                } else if ("3".equals(srcError.details)) {
                    dstError.code = 4016;
                }
            }
        } else if(srcError.business == 12) {
            dstError.code = 4018;
        } else if(srcError.business == 13) {
            if (srcError.type == 1) {
                // The exact string "-1--1" gets its own code, and any other details go to 4021
                // with the parsed response code.
                if ("-1--1".equals(srcError.details)) {
                    dstError.code = 4020;
                } else {
                    dstError.code = 4021;
                    dstError.response_code = getResponseString(srcError.details);
                }
            } else if (srcError.type == 2) {
                dstError.code = 4019;
            }
        } else if(srcError.business == 32 || srcError.business == 33 || srcError.business == 34) {
            dstError.code = 800;
            dstError.response_code = getResponseString(srcError.details);
        } else if (srcError.business == 15){
            dstError.code = 3401;
        } else {
            //store server code for other error
            dstError.server_code = srcError.business + "-" + srcError.type + "-" + srcError.details;
		}
		return dstError;
	}

	/**
	 * Returns the integer after the first hyphen when details contain one, and otherwise parses
	 * the whole string. For example, "1-503" gives 503, "404" gives 404, and "-5" gives 5, because
	 * the empty text before the hyphen is skipped. "5-" splits into a single part, falls through
	 * to parsing "5-" and returns 0. Any parse failure or null details return 0, and the stack
	 * trace is printed only when DebugLog.isDebug() is true.
	 */
	private static int getResponseString(String details) {
        try {
            if (details.contains("-")) {
                String[] parts = details.split("-");
                if (parts != null && parts.length > 1) {
                    return Integer.parseInt(parts[1]);
                }
            }
            return Integer.parseInt(details);
        } catch (Exception e) {
            if(DebugLog.isDebug()) {
                e.printStackTrace();
            }
            return 0;
        }
    }
}
