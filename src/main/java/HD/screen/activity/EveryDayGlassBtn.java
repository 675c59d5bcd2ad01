package HD.screen.activity;

public class EveryDayGlassBtn {
}
