package org.velreren.video.module.download.exbean;

import java.io.Serializable;

/**
 * Element of DownloadExBean.mSSDList.
 */
public class _SSD implements Serializable {
}
