package HD.screen.activity;

public class EveryDayActivityBtn {
}
