package com.drabevik.photoframe.util;

import java.io.IOException;

public class StringXORer
{

    public static String encode(String s, String key)
    {
        return base64Encode(xorWithKey(s.getBytes(), key.getBytes()));
    }

    public static String decode(String s, String key)
    {
        return new String(xorWithKey(base64Decode(s), key.getBytes()));
    }

    private static byte[] xorWithKey(byte[] input, byte[] key)
    {
        byte[] out = new byte[input.length];
        for (int i = 0; i < input.length; i++)
        {
            out[i] = (byte) (input[i] ^ key[i % key.length]);
        }
        return out;
    }

    private static byte[] base64Decode(String s)
    {
        try
        {
            return Base64.decode(s);
        } catch (IOException e)
        {
            throw new RuntimeException(e);
        }
    }

    private static String base64Encode(byte[] bytes)
    {
        String encoded = Base64.encodeBytes(bytes);
        return encoded.replaceAll("\\s", "");
    }
}
