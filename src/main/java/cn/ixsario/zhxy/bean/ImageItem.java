/*
 * Serializable record of one image's id, paths and selection flag.
 */
package cn.ixsario.zhxy.bean;

import java.io.Serializable;

public class ImageItem implements Serializable {
  public String imageId;
  public String thumbnailPath;
  public String imagePath;
  public boolean isSelected = false;
}
