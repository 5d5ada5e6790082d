// Stand-in for the Flutter engine (not available on this host): how a Flutter view renders.
package io.flutter.embedding.android;

/**
 * The surface kind a Flutter view draws to.
 */
public enum RenderMode {
    surface,
    texture,
    image
}
