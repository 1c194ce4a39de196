package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

/** Stand-in for Minecraft's ListTag; this stand-in's lists hold strings. */
public class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> list = new ArrayList<>();

    @Override
    public Tag get(int index) { return list.get(index); }

    /**
     * Any tag is taken here; Minecraft refuses one whose type differs from the list's elements.
     */
    @Override
    public void add(int index, Tag tag) { list.add(index, tag); }

    @Override
    public int size() { return list.size(); }

    /** The string at index, or "" where there is none. */
    public String m_128778_(int index) {
        return index >= 0 && index < list.size() && list.get(index) instanceof StringTag s ? s.value : "";
    }

    @Override
    public void write(DataOutput out) throws IOException {
        out.writeInt(list.size());
        for (Tag t : list) t.write(out);
    }

    static ListTag read(DataInput in) throws IOException {
        ListTag tag = new ListTag();
        for (int n = in.readInt(); n > 0; n--) tag.add(StringTag.m_129297_(in.readUTF()));
        return tag;
    }
}
