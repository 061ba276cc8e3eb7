/*
 * Event object that carries a list of moment images from one place to another.
 */
package com.lanlador.security.even;

import com.lanlador.db.dynamicCondition.entity.DynamicCondition;

import java.util.List;

public class DynamicImagesEven {
    public List<DynamicCondition.Image> images;

    public DynamicImagesEven(List<DynamicCondition.Image> images) {
        this.images = images;
    }
}
