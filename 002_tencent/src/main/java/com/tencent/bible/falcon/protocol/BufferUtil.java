/*
 * Classifies received bytes by how they start: either text beginning with HTTP, or a header of at
 * least five bytes whose third byte equals 6.
 */
package com.tencent.bible.falcon.protocol;

/**
 * buff util
 *
 */
public class BufferUtil
{
    private static String logTag = "BufferUtil";

    /**
     * @return
     *        true 判断是http报文
     */
    public static boolean isHttpPacket(byte[] array)
    {
        boolean flag = false;

        if (array != null)
        {
            // Decodes the array with the default charset and upper-cases the first four
            // characters, so both "http" and "HTTP" match.
            String tag = new String(array).substring(0, 4).toUpperCase();
            if ((tag.charAt(0) == 'H') && (tag.charAt(1) == 'T') && (tag.charAt(2) == 'T') && (tag.charAt(3) == 'P'))
            {
                flag = true;
            }
        }
        return flag;
    }

    public static boolean isFalconHead(byte[] array)
    {
        boolean ret = false;
        if(null != array && array.length >= 5 && array[2] == 6){
            ret = true;
        }else{
            return ret;
        }

        return ret;
    }

}
