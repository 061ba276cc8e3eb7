/*
 * Holds an image path, name and description. The only constructor takes all three, so the class
 * has no no-argument constructor.
 */
package com.lanlador.security.dao;

public class GatewayDao {

    public String imagePath;
    public String name;
    public String describe;

    public GatewayDao(String imagePath,String name, String describe){
        this.imagePath = imagePath;
        this.name = name;
        this.describe = describe;
    }
}
