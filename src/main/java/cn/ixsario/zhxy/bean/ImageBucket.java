/*
 * Named image group; count is not synced with imageList's size.
 */
package cn.ixsario.zhxy.bean;

import java.util.List;

public class ImageBucket {
  public int count = 0;
  public String bucketName;
  public List<ImageItem> imageList;
}
