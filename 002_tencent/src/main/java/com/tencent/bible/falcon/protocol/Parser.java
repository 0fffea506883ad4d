/*
 * Splits one complete packet into its CSHead and body, then restores the body's payload. parseHead
 * must run first: it checks the frame, parses the head and copies the body out. Its headFlag bits
 * then decide whether decodeBody decrypts with the token's session key and whether it
 * decompresses.
 */
package com.tencent.bible.falcon.protocol;

import app_protos.CSHead;

import com.tencent.bible.falcon.id.TokenInfo;
import com.tencent.bible.falcon.util.Convert;
import com.tencent.mtgp.proto.ProtoUtil;
import com.tencent.bible.falcon.util.Tea;
import com.tencent.bible.falcon.util.compress.CompressionFactory;
import com.tencent.bible.falcon.util.log.FLog;

/**
 * @class Parser 这个类主要是负责解析数据包
 * 
 */
public class Parser
{

    private byte[] packet = null;
    private CSHead head = null;
    private byte[] body = null;

    public Parser(byte[] pkg)
    {
        packet = pkg;
    }

    // 解析数据包头
    public CSHead parseHead() throws PackageParseExecption
    {
        Convert.readShort(packet, 0);
        // A valid frame has 6 at byte 2 and 3 as its last byte; anything else fails with -10563.
        if (packet[2] != 6 || packet[packet.length - 1] != 3)
        {
            throw new PackageParseExecption("Not our protocol!", -10563);
        }

        // 解析出数据头
        int headLen = Convert.readShort(packet, 3);
        if (headLen <= 0)
        {
            throw new PackageParseExecption("Invalid cshead len!", -10564);
        }

        head = ProtoUtil.parseFromRange(CSHead.class, packet, 5, headLen);
        int bodyLen = 0;
        // The head occupies headLen bytes starting at offset 5, so the body region begins right
        // after it.
        int bodyOffset = 5 + headLen;


        // 解析包体长度
        if (isEncrypted())
        {
            // Encrypted bodies carry their own two-byte length. Plain bodies run up to the byte
            // before the trailing 3: a 100-byte packet with headLen 20 gives bodyOffset 25 and
            // bodyLen 74.
            bodyLen = Convert.readShort(packet, bodyOffset);
            bodyOffset += 2;
        }
        else
        {
            bodyLen = packet.length - bodyOffset - 1;
        }
        if (bodyLen <= 0)
        {
            throw new PackageParseExecption("Invalid body len!", -10565);
        }

        // 解析包体
        body = new byte[bodyLen];
        System.arraycopy(packet, bodyOffset, body, 0, bodyLen);

        return head;
    }

    // 解析包体
    public byte[] decodeBody(TokenInfo token)
    {
        byte[] bodyDecoded;
        byte[] uncompress;

        long bodylen = body.length;
        long decryptCost = 0;
        long descompressCost = 0;
        if (isEncrypted())
        {
            long startTime = System.currentTimeMillis();
            Tea realInst = new Tea();
            bodyDecoded = realInst.decrypt(body, token.sessionKey);
            decryptCost = System.currentTimeMillis() - startTime;
        }
        else
        {
            bodyDecoded = body;
        }
        // A null decryption result yields a one-byte array rather than null.
        if (bodyDecoded == null)
        {
            return new byte[1];
        }

        long decryptlen = bodyDecoded != null ? bodyDecoded.length : 0;
        // Both branches skip the first two decoded bytes; only the rest is decompressed or copied.
        if (isCompressed())
        {
            long startTime = System.currentTimeMillis();
            uncompress = CompressionFactory.getCompression(CompressionFactory.METHOD.ZIP).decompress(bodyDecoded, 2,
                    bodyDecoded.length - 2);
            descompressCost = System.currentTimeMillis() - startTime;
        }
        else
        {
            uncompress = new byte[bodyDecoded.length - 2];
            System.arraycopy(bodyDecoded, 2, uncompress, 0, uncompress.length);
        }

        long decompresslen = uncompress != null ? uncompress.length : 0;
        FLog.logWarn("Parser", String.format("parse body statistic [bodyLen:%d,decryptDataLen:%d,decompressDataLen:%d,decryptCost:%d,deCompressCost:%d]", bodylen, decryptlen, decompresslen, decryptCost, descompressCost));

        return uncompress;
    }

    // 获取服务器返回的确认码
    public int getHeadCode()
    {
        // Returns -1 until parseHead has parsed a head.
        if (null != head)
        {
            return head.acode;
        }
        return -1;
    }

    private boolean isEncrypted()
    {
        if (null != head)
        {
            // Flag bit 1 or bit 4 marks encryption and bit 2 marks compression, so headFlag 3
            // means decrypt then decompress, and headFlag 4 means decrypt only.
            if (((head.headFlag & 1) != 0) || ((head.headFlag & 4) != 0))
            {
                return true;
            }
        }
        return false;
    }

    private boolean isCompressed()
    {
        if (null != head)
        {
            if ((head.headFlag & 2) != 0)
            {
                return true;
            }
        }
        return false;
    }

}
