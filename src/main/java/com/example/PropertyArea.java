package com.example;

import net.minecraft.core.BlockPos;

/**
 * Caja alineada a los ejes de una propiedad. Las esquinas pueden llegar en cualquier orden: el
 * constructor guarda el menor valor de cada par en x1/y1/z1 y el mayor en x2/y2/z2, y ambas
 * esquinas cuentan como dentro.
 */
public class PropertyArea {

    public final int x1, y1, z1, x2, y2, z2;

    public PropertyArea(int x1, int y1, int z1, int x2, int y2, int z2) {
        this.x1 = Math.min(x1, x2); this.y1 = Math.min(y1, y2); this.z1 = Math.min(z1, z2);
        this.x2 = Math.max(x1, x2); this.y2 = Math.max(y1, y2); this.z2 = Math.max(z1, z2);
    }

    public boolean contains(BlockPos pos) {
        return pos.m_123341_() >= x1 && pos.m_123341_() <= x2
            && pos.m_123342_() >= y1 && pos.m_123342_() <= y2
            && pos.m_123343_() >= z1 && pos.m_123343_() <= z2;
    }

    @Override
    public String toString() {
        return "(" + x1 + ", " + y1 + ", " + z1 + ") → (" + x2 + ", " + y2 + ", " + z2 + ")";
    }
}
