package com.elneria.international.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds the byte frames of the MCU firmware update: unsigned values in big-endian order, byte
 * array joins and slices.
 */
public class EndianUtil {

    public static byte[] pk_appendByteWithUInt8(int value) {
        return new byte[]{(byte) (value & 0xFF)};
    }

    public static byte[] pk_append2BytesWithUInt16HostToBig(short value) {
        return new byte[]{(byte) ((value >> 8) & 0xFF), (byte) (value & 0xFF)};
    }

    public static byte[] pk_append4BytesWithUInt32HostToBig(int value) {
        return new byte[]{(byte) ((value >> 24) & 0xFF), (byte) ((value >> 16) & 0xFF),
                (byte) ((value >> 8) & 0xFF), (byte) (value & 0xFF)};
    }

    /**
     * The arrays one after another; null arrays are skipped.
     */
    public static byte[] byteMergerAll(byte[]... values) {
        int length = 0;
        for (byte[] value : values) {
            if (value != null) {
                length += value.length;
            }
        }
        byte[] all = new byte[length];
        int index = 0;
        for (byte[] value : values) {
            if (value != null) {
                System.arraycopy(value, 0, all, index, value.length);
                index += value.length;
            }
        }
        return all;
    }

    /**
     * length bytes from begin; throws when the range leaves the array.
     */
    public static byte[] subBytes(byte[] src, int begin, int length) {
        byte[] bs = new byte[length];
        System.arraycopy(src, begin, bs, 0, length);
        return bs;
    }

    /**
     * A copy of the list whose elements are copies too (through serialization); the elements must
     * be Serializable.
     */
    @SuppressWarnings("unchecked")
    public static <T> List<T> deepCopy(List<T> src) {
        try {
            ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(byteOut);
            out.writeObject(new ArrayList<T>(src));
            out.close();
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(byteOut.toByteArray()));
            return (List<T>) in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
