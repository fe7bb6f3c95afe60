package com.solmedor.saver;

/**
 * The link screen for this site's posts, which carry the same og: tags.
 */
public class faceapi extends instaapi {
}
