/*
 * Implemented by views whose corner radius can be given in dp.
 */
package app.jalmetor;

public interface RadiusView {

    void setRadiusInDip(int radiusInDip);
}
