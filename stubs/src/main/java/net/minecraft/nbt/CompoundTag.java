// Stand-in for Minecraft's CompoundTag: named strings, ints, longs and nested tags. As in the game,
// a missing key or a key of another type reads as "", 0 or an empty tag.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

public class CompoundTag implements Tag {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public void putString(String key, String value) {
        values.put(key, value);
    }

    public void putInt(String key, int value) {
        values.put(key, value);
    }

    public void putLong(String key, long value) {
        values.put(key, value);
    }

    public void put(String key, Tag tag) {
        values.put(key, tag);
    }

    public boolean contains(String key) {
        return values.containsKey(key);
    }

    public String getString(String key) {
        return values.get(key) instanceof String value ? value : "";
    }

    public int getInt(String key) {
        return values.get(key) instanceof Number value ? value.intValue() : 0;
    }

    public long getLong(String key) {
        return values.get(key) instanceof Number value ? value.longValue() : 0L;
    }

    public CompoundTag getCompound(String key) {
        return values.get(key) instanceof CompoundTag value ? value : new CompoundTag();
    }

    public ListTag getList(String key, int type) {
        if (values.get(key) instanceof ListTag list && (list.size() == 0 || list.getElementType() == type)) {
            return list;
        }
        return new ListTag();
    }

    @Override
    public byte getId() {
        return TAG_COMPOUND;
    }

    @Override
    public void write(DataOutput output) throws IOException {
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            output.writeByte(typeOf(entry.getValue()));
            output.writeUTF(entry.getKey());
            switch (entry.getValue()) {
                case String text -> output.writeUTF(text);
                case Integer number -> output.writeInt(number);
                case Long number -> output.writeLong(number);
                case Tag tag -> tag.write(output);
                default -> throw new IOException("Unsupported value for " + entry.getKey());
            }
        }
        output.writeByte(TAG_END);
    }

    /**
     * Minecraft limits nesting depth and byte count while reading through an NbtAccounter, which
     * this stub does not do.
     */
    public static CompoundTag read(DataInput input) throws IOException {
        CompoundTag tag = new CompoundTag();
        for (byte type = input.readByte(); type != TAG_END; type = input.readByte()) {
            tag.values.put(input.readUTF(), readValue(input, type));
        }
        return tag;
    }

    static Object readValue(DataInput input, byte type) throws IOException {
        return switch (type) {
            case TAG_STRING -> input.readUTF();
            case TAG_INT -> input.readInt();
            case TAG_LONG -> input.readLong();
            case TAG_LIST -> ListTag.read(input);
            case TAG_COMPOUND -> read(input);
            // Only string, int, long, list and compound types are read here; Minecraft also reads
            // bytes, shorts, floats, doubles and arrays, which fail in this stub.
            default -> throw new IOException("Unknown tag type " + type);
        };
    }

    private static byte typeOf(Object value) {
        return switch (value) {
            case String text -> TAG_STRING;
            case Long number -> TAG_LONG;
            case Tag tag -> tag.getId();
            default -> TAG_INT;
        };
    }
}
