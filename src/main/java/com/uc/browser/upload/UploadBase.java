/*
 * Empty abstract base; ImageCompressor extends it with static methods only.
 */
package com.uc.browser.upload;

public abstract class UploadBase {

}
