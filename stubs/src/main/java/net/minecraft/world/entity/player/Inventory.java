package net.minecraft.world.entity.player;

import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;

/** Stand-in for Minecraft's Inventory: 36 slots, the first nine the hotbar. */
public class Inventory {
    public final NonNullList<ItemStack> f_35974_ = NonNullList.withSize(36, ItemStack.EMPTY);
    /** The hotbar slot in hand. */
    public int selected;

    /** Fills stacks of the same item up to 64 first, then free slots; false if some is left. */
    public boolean m_36054_(ItemStack stack) {
        for (ItemStack s : f_35974_) {
            if (stack.m_41619_()) return true;
            if (!s.m_41619_() && s.stacksWith(stack) && s.m_41613_() < 64) {
                int moved = Math.min(64 - s.m_41613_(), stack.m_41613_());
                s.grow(moved);
                stack.m_41774_(moved);
            }
        }
        for (int i = 0; i < f_35974_.size() && !stack.m_41619_(); i++) {
            if (!f_35974_.get(i).m_41619_()) continue;
            if (stack.m_41613_() <= 64) {
                f_35974_.set(i, stack);
                return true;
            }
            f_35974_.set(i, new ItemStack(stack.m_41720_(), 64));
            stack.m_41774_(64);
        }
        return stack.m_41619_();
    }
}
