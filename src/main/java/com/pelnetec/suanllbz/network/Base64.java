/*
 * Decodes standard Base64 text, as '+' and '/' alphabet with '=' padding, into bytes. Lookup
 * tables are filled once in the static block. decode strips whitespace from a char copy and
 * decodes every full group of four. Only the last group may carry one or two '=' characters. Any
 * invalid input gives null, and a blank input gives an empty array.
 */
package com.pelnetec.suanllbz.network;

/**
 * Base64,解析模块
 */
public final class Base64
{
    /**
     * Indexed by ASCII code. It holds the 6-bit value of each alphabet character, and -1 for
     * everything else, including '='.
     */
    private static final byte[] DECODE_TABLE = new byte[128];
    
    /**
     * The inverse of DECODE_TABLE: position 0 to 63 gives the alphabet character.
     */
    private static final char[] ENCODE_TABLE = new char[64];
    
    static
    {
        for (int i = 0; i < 128; i++)
        {
            DECODE_TABLE[i] = -1;//初始化解码表
        }
        // Maps 'A' to 'Z' onto 0 to 25; for example 'C' gives 2.
        for (int i = 'Z'; i >= 'A'; i--)
        {
            DECODE_TABLE[i] = (byte)(i - 'A');
        }
        for (int i = 'z'; i >= 'a'; i--)
        {
            DECODE_TABLE[i] = (byte)(i - 'a' + 26);//注意：+26
        }
        for (int i = '9'; i >= '0'; i--)
        {
            DECODE_TABLE[i] = (byte)(i - '0' + 52);
        }
        DECODE_TABLE['+'] = 62;
        DECODE_TABLE['/'] = 63;
        
        for (int i = 0; i <= 25; i++)
        {
            ENCODE_TABLE[i] = (char)('A' + i);//初始化编码表
        }
        for (int i = 26, j = 0; i <= 51; i++, j++)
        {
            ENCODE_TABLE[i] = (char)('a' + j);
        }
        for (int i = 52, j = 0; i <= 61; i++, j++)
        {
            ENCODE_TABLE[i] = (char)('0' + j);
        }
        ENCODE_TABLE[62] = '+';
        ENCODE_TABLE[63] = '/';
        
    }
    
    private static boolean isWhitespace(char a)
    {
        return a == ' ' || a == '\r' || a == '\n' || a == '\t';
    }
    
    private static boolean isPadding(char octect)
    {
        return (octect == '=');
    }
    
    private static boolean isBase64Char(char octect)
    {
        // The < 128 test has to come first, since DECODE_TABLE has only 128 entries.
        return octect < 128 && DECODE_TABLE[octect] != -1;
    }
    
    /**
     * 返回解码后的字节，格式无效时返回null
     */
    public static byte[] decode(String base64Data)
    {
        byte[] decodedData = null;
        // A do/while(false) block lets each failed check break out with decodedData still null.
        do
        {
            if (base64Data == null)
                break;
            char[] base64 = base64Data.toCharArray();
            // stripWhitespace packs the significant characters at the front of the same array.
            // Characters past len are leftovers and are never read.
            int len = stripWhitespace(base64);
            
            // For example "QUJD" passes, while "QUJ" or "QUJDQ" give null.
            if (len % 4 != 0)
            {
                // 无效长度
                break;
            }
            int numberQuadruple = len / 4;
            if (numberQuadruple == 0)
            {
                // 无数据时返回空数组
                decodedData = new byte[0];
                break;
            }
            // Room for three bytes per group. Groups that end in padding are trimmed into a
            // shorter copy below.
            byte decodedDataA[] = new byte[numberQuadruple * 3];
            
            byte decodedDataB[] = null;
            
            char d1 = 0;
            char d2 = 0;
            char d3 = 0;
            char d4 = 0;
            
            int decodedDataIndex = 0;
            int index = 0;
            
            // decode
            for (int i = 0; i < numberQuadruple - 1; i++)
            {
                d1 = base64[index++];
                d2 = base64[index++];
                d3 = base64[index++];
                d4 = base64[index++];
                if (!isBase64Char(d1) || !isBase64Char(d2) || !isBase64Char(d3) || !isBase64Char(d4))
                {
                    return null;
                }
                
                byte tmp1 = DECODE_TABLE[d1];
                byte tmp2 = DECODE_TABLE[d2];
                byte tmp3 = DECODE_TABLE[d3];
                byte tmp4 = DECODE_TABLE[d4];
                // "QUJD" gives Q=16, U=20, J=9 and D=3. The bytes are 16<<2|20>>4=65, then
                // 4<<4|9>>2=66, then (9<<6|3) cast to a byte=67.
                decodedDataA[decodedDataIndex++] = (byte)((tmp1 << 2) | (tmp2 >> 4));
                decodedDataA[decodedDataIndex++] = (byte)(((tmp2 & 0xf) << 4) | ((tmp3 >> 2) & 0xf));
                decodedDataA[decodedDataIndex++] = (byte)(tmp3 << 6 | tmp4);
                
            }
            // check the last quadruple
            d1 = base64[index++];
            d2 = base64[index++];
            if (!isBase64Char(d1) || !isBase64Char(d2))
            {
                break;
            }
            d3 = base64[index++];
            d4 = base64[index++];
            if (!isBase64Char(d3) || !isBase64Char(d4))
            {
                // Check if they are PAD characters
                if (isPadding(d3) && isPadding(d4))
                { // Two PAD e.g. 3c[Pad][Pad]
                    // Two pads leave 8 data bits, so the unused low 4 bits of d2 must be 0. For
                    // example "QQ==" gives 16&0xf=0 and one byte, 64|1=65.
                    if ((DECODE_TABLE[d2] & 0xf) != 0)
                    {
                        break;
                    }
                    // decodedDataIndex equals (numberQuadruple - 1) * 3 here, so the final bytes
                    // go straight after the copied ones.
                    decodedDataB = new byte[(numberQuadruple - 1) * 3 + 1];
                    System.arraycopy(decodedDataA, 0, decodedDataB, 0, (numberQuadruple - 1) * 3);
                    byte tmp1 = DECODE_TABLE[d1];
                    byte tmp2 = DECODE_TABLE[d2];
                    
                    decodedDataB[decodedDataIndex] = (byte)((tmp1 << 2) | (tmp2 >> 4));
                }
                else if (!isPadding(d3) && isPadding(d4))
                { // One PAD e.g. 3cQ[Pad]
                    byte tmp3 = DECODE_TABLE[d3];
                    // One pad leaves 16 data bits, so the low 2 bits of d3 must be 0.
                    if ((tmp3 & 3) != 0)
                        break;
                    decodedDataB = new byte[(numberQuadruple - 1) * 3 + 2];
                    
                    System.arraycopy(decodedDataA, 0, decodedDataB, 0, (numberQuadruple - 1) * 3);
                    
                    byte tmp1 = DECODE_TABLE[d1];
                    byte tmp2 = DECODE_TABLE[d2];
                    
                    decodedDataB[decodedDataIndex++] = (byte)((tmp1 << 2) | (tmp2 >> 4));
                    decodedDataB[decodedDataIndex] = (byte)(((tmp2 & 0xf) << 4) | ((tmp3 >> 2) & 0xf));
                    
                }
                else
                {
                    // Covers an '=' followed by a non-pad character, and a non-alphabet character
                    // that is not '='.
                    break;
                }
            }
            else
            { // No PAD e.g 3cQl
                byte tmp1 = DECODE_TABLE[d1];
                byte tmp2 = DECODE_TABLE[d2];
                byte tmp3 = DECODE_TABLE[d3];
                byte tmp4 = DECODE_TABLE[d4];
                decodedDataA[decodedDataIndex++] = (byte)((tmp1 << 2) | (tmp2 >> 4));
                decodedDataA[decodedDataIndex++] = (byte)(((tmp2 & 0xf) << 4) | ((tmp3 >> 2) & 0xf));
                decodedDataA[decodedDataIndex++] = (byte)(tmp3 << 6 | tmp4);
                
                // With no padding decodedDataA is already full length, and the clone becomes the
                // result.
                decodedDataB = (byte[])decodedDataA.clone();
            }
            decodedData = decodedDataB;
        }
        while (false);
        return decodedData;
    }
    
    /**
     * 参数为null时，返回0，数组只有回车符时，也是返回0
     */
    private static int stripWhitespace(char stripA[])
    {
        // Overwrites the array it is given. The return value is the count of kept characters.
        int index = 0;
        if (stripA != null)
        {
            for (char ch : stripA)
            {
                if (!isWhitespace(ch))
                {
                    stripA[index++] = ch;
                }
            }
        }
        return index;
    }
}
