/*
 * Action names passed through CardActionListener and the gallery adapter's listener.
 */
package com.syledor.tapatalkpro.directory.feed;

/**
 * The actions that a card or a tile reports to its listener.
 */
public enum CardActionName {
    /**
     * The only name the gallery adapter sends, on a card click.
     */
    FeedGallery_CardClick,
    SimpleModeEdit_PictureClick,
    SimpleModeEdit_UploadCancelClick,
    SimpleModeEdit_FileClick,
    SimpleModeEdit_AddClick
}
