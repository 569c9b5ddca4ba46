// Stand-in for Minecraft's ListTag: an ordered list of tags that all share one type.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ListTag implements Tag {
    private final List<Tag> tags = new ArrayList<>();

    /**
     * Refuses a tag whose type differs from the list's, as the game does.
     */
    public boolean add(Tag tag) {
        if (!tags.isEmpty() && tag.getId() != getElementType()) {
            return false;
        }
        return tags.add(tag);
    }

    public int size() {
        return tags.size();
    }

    public byte getElementType() {
        return tags.isEmpty() ? TAG_END : tags.getFirst().getId();
    }

    public CompoundTag getCompound(int index) {
        if (index >= 0 && index < tags.size() && tags.get(index) instanceof CompoundTag tag) {
            return tag;
        }
        return new CompoundTag();
    }

    @Override
    public byte getId() {
        return TAG_LIST;
    }

    @Override
    public void write(DataOutput output) throws IOException {
        output.writeByte(getElementType());
        output.writeInt(tags.size());
        for (Tag tag : tags) {
            tag.write(output);
        }
    }

    static ListTag read(DataInput input) throws IOException {
        byte type = input.readByte();
        ListTag list = new ListTag();
        for (int count = input.readInt(); count > 0; count--) {
            // Lists of strings, ints or longs, which Minecraft reads, are refused here because
            // only tag-valued elements are kept.
            if (!(CompoundTag.readValue(input, type) instanceof Tag tag)) {
                throw new IOException("Lists of type " + type + " are not supported");
            }
            list.add(tag);
        }
        return list;
    }
}
