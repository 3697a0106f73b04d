// Stand-in for Qiniu 6.x PutExtra (6.x is not served by any registry): upload options; the callers set none.
package com.qiniu.io;

/**
 * Empty here, while Qiniu's PutExtra carries params, mime type and CRC options.
 */
public class PutExtra {
}
