package HD.screen;

public class TopLevelPointScreen {
}
