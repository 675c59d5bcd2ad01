package HD.screen;

public class TitleInfoListScreen {
}
