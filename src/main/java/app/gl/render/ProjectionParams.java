package app.gl.render;

/**
 * Arguments for gluPerspective; fieldOfView is the vertical angle in degrees.
 */
public class ProjectionParams {

    public float fieldOfView, aspectRatio, nearPlane, farPlane; //FoV: field of view

}
