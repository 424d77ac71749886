/*
 * Feature switches, both on by default; Ioc.get shares one instance, so changes persist.
 */
package net.duohuo.magappx;

public class SiteConfig {
    public boolean isOpenMyTag = true, isOpenCert = true;
}
