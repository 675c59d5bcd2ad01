package effect;

/**
 * 地图物件上循环播放的元素效果（冰、风、火、陨石）
 */
public interface RunEffConnect {
}
