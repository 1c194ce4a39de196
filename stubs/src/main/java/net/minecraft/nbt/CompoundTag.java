package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/** Stand-in for Minecraft's CompoundTag: named values, read back with defaults when absent. */
public class CompoundTag implements Tag {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public UUID m_128342_(String key) { return (UUID) values.get(key); }

    public void m_128356_(String key, long value) { values.put(key, value); }

    public void m_128362_(String key, UUID value) { values.put(key, value); }

    public Tag m_128365_(String key, Tag value) {
        Object old = values.put(key, value);
        return old instanceof Tag t ? t : null;
    }

    public void m_128379_(String key, boolean value) { values.put(key, value); }

    public void m_128405_(String key, int value) { values.put(key, value); }

    /**
     * The type argument is ignored here; Minecraft gives an empty list when the stored list holds
     * another type.
     */
    public ListTag m_128437_(String key, int type) {
        return values.get(key) instanceof ListTag l ? l : new ListTag();
    }

    public boolean m_128441_(String key) { return values.containsKey(key); }

    public int m_128451_(String key) { return values.get(key) instanceof Integer i ? i : 0; }

    public long m_128454_(String key) { return values.get(key) instanceof Long l ? l : 0L; }

    public CompoundTag m_128469_(String key) {
        return values.get(key) instanceof CompoundTag c ? c : new CompoundTag();
    }

    public boolean m_128471_(String key) { return values.get(key) instanceof Boolean b && b; }

    /**
     * Writes this stub's own layout, a count then letter-tagged entries, not Minecraft's NBT
     * format with numeric type ids.
     */
    @Override
    public void write(DataOutput out) throws IOException {
        out.writeInt(values.size());
        for (Map.Entry<String, Object> e : values.entrySet()) {
            out.writeUTF(e.getKey());
            Object v = e.getValue();
            if (v instanceof Integer i) { out.writeByte('I'); out.writeInt(i); }
            else if (v instanceof Long l) { out.writeByte('J'); out.writeLong(l); }
            else if (v instanceof Boolean b) { out.writeByte('Z'); out.writeBoolean(b); }
            else if (v instanceof UUID u) { out.writeByte('U'); out.writeLong(u.getMostSignificantBits()); out.writeLong(u.getLeastSignificantBits()); }
            else if (v instanceof CompoundTag c) { out.writeByte('C'); c.write(out); }
            else if (v instanceof ListTag l) { out.writeByte('L'); l.write(out); }
            else { out.writeByte('S'); ((Tag) v).write(out); }
        }
    }

    public static CompoundTag read(DataInput in) throws IOException {
        CompoundTag tag = new CompoundTag();
        for (int n = in.readInt(); n > 0; n--) {
            String key = in.readUTF();
            tag.values.put(key, switch (in.readByte()) {
                case 'I' -> in.readInt();
                case 'J' -> in.readLong();
                case 'Z' -> in.readBoolean();
                case 'U' -> new UUID(in.readLong(), in.readLong());
                case 'C' -> read(in);
                case 'L' -> ListTag.read(in);
                default -> StringTag.m_129297_(in.readUTF());
            });
        }
        return tag;
    }
}
