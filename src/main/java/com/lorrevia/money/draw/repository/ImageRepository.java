package com.lorrevia.money.draw.repository;

import com.lorrevia.money.draw.model.ImageEntity;

import java.util.List;

/**
 * Stores original images and their tiles.
 */
public interface ImageRepository {

    /**
     * @return the id the new entity was stored under
     */
    Long save(final ImageEntity entity);

    List<ImageEntity> findAll();

    /**
     * @return the tiles of the given original image, in a list the caller may change
     */
    List<ImageEntity> findByOriginal(final Long original);
}
