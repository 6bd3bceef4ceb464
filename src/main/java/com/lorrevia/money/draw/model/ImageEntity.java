/*
 * Holds one stored image with its name, description, database key and the id of the image it was
 * cut from, which stays null for an uncut original. Equality looks only at image, name and desc,
 * so two entities with different keys or originals compare equal.
 */
package com.lorrevia.money.draw.model;

import android.graphics.Bitmap;

import com.lorrevia.money.draw.util.ImageEncoder;

public class ImageEntity {

    private Bitmap image;
    private Long key;
    private String desc;
    private String name;
    private Long original;

    public ImageEntity() {
    }

    public ImageEntity(final Bitmap image, final String name, final String desc, final Long original) {
        this.image = image;
        this.name = name;
        this.desc = desc;
        this.original = original;
    }

    public Bitmap getImage() {
        return image;
    }

    public void setKey(final Long key) {
        this.key = key;
    }

    public String getDesc() {
        return desc;
    }

    public String getName() {
        return name;
    }

    public Long getOriginal() {
        return original;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ImageEntity)) {
            return false;
        }

        ImageEntity entity = (ImageEntity) o;

        if (!desc.equals(entity.desc)) {
            return false;
        }
        if (!image.equals(entity.image)) {
            return false;
        }
        if (!name.equals(entity.name)) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Mixes the same three fields that equals compares, using the usual multiply-by-31 scheme,
        // so equal entities hash alike.
        int result = image.hashCode();
        result = 31 * result + name.hashCode();
        result = 31 * result + desc.hashCode();
        return result;
    }

    @Override
    public String toString() {
        // Includes the image through ImageEncoder.encode rather than the Bitmap's own toString.
        return "ImageEntity{" +
                "image string=" + ImageEncoder.encode(image) +
                ", name='" + name + '\'' +
                ", desc='" + desc + '\'' +
                '}';
    }
}
