/**
 * Static catalogue of UI strings (menu items, status lines, labels).
 */
public final class MenuStrings {

    // Menu item lists.
    public static final String[] menuItems = {"Новая игра", "Галерея", "Помощь", "Об игре", "Настройки", "Выход"};
    /**
     * Adds one item at index 1, so later items sit one index higher than in menuItems.
     */
    public static final String[] expertMenuItems = {"Новая игра", "Эксперт", "Галерея", "Помощь", "Об игре",
            "Настройки", "Выход"};
    /**
     * Seven items, the same count as the menuX/menuY rows in LayoutTables.
     */
    public static final String[] continueMenuItems = {"Новая игра", "Продолжить", "Галерея", "Помощь", "Об игре",
            "Настройки", "Выход"};

    // Settings sub-menu items.
    public static final String[] settingsItems = {"Звук", "Сброс"};

    // Text fragments for status messages.
    public static final String[] statusTexts = {"Понедельник,\n", " утра\nОчисти все до ", "\nВперед!!!", "Здание ",
            "Оставшееся\nвремя: "};

    // Difficulty labels; the first one is blank.
    public static final String[] difficultyNames = {"", "Эксперт"};
}
