package net.minecraft.world.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.ItemLike;

/** Stand-in for Minecraft's ItemStack: an item, its count, custom name and tag. */
public class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null, 0);

    private final Item item;
    private int count;
    private Component hoverName;
    private CompoundTag tag;

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.m_5456_();
        this.count = count;
    }

    public int m_41613_() { return count; }

    public boolean m_41619_() { return item == null || count <= 0; }

    public Item m_41720_() { return item; }

    public void m_41774_(int amount) { count -= amount; }

    public void grow(int amount) { count += amount; }

    public ItemStack m_41714_(Component name) {
        hoverName = name;
        return this;
    }

    /**
     * Without a custom name this gives the id's path as plain text, not Minecraft's translated
     * item name.
     */
    public Component m_41786_() {
        return hoverName != null ? hoverName : Component.m_237113_(item.id.getPath());
    }

    public boolean m_41788_() { return hoverName != null; }

    public CompoundTag m_41784_() {
        if (tag == null) tag = new CompoundTag();
        return tag;
    }

    public boolean m_150930_(Item other) { return item == other; }

    /** Whether the two stacks may share a slot: the same item, neither named nor tagged. */
    public boolean stacksWith(ItemStack other) {
        return item == other.item && hoverName == null && other.hoverName == null && tag == null && other.tag == null;
    }
}
