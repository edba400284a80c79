package com.syronor;

/**
 * Holder for the version check's answer; HomeActivity only creates it.
 */
public class versionUpdatePojo {
}
