package com.velreren.baselib.utils.res;

import com.velreren.baselib.util.res.ResourcesTool;

/**
 * The resource lookups of {@link ResourcesTool} under this package's name.
 */
public class ResourceUtil extends ResourcesTool {
}
