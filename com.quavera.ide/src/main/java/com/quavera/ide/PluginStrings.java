/*
 * Holds the IDE plugin's user-visible label texts as public static String fields, mostly Russian,
 * grouped by where they are used: metadata tree nodes, form-control properties and types, font and
 * layout options, event names, view titles, menus, preferences, and error or confirmation dialogs.
 * Other code reads these fields directly by name; there are no methods and no lookup by key. None
 * of the fields is final, so each is an ordinary mutable static that any code may reassign.
 * Readers see whatever value is current, not a constant inlined at compile time.
 */
package com.quavera.ide;

/*
 * Utf16 translations
 */
public class PluginStrings {

	/**
	 * Unlike the other labels, this value is a plain ASCII token with underscores rather than a
	 * translated word.
	 */
	public static String _NEW_        = "_new_";
	public static String METADATA     = "Метаданные";
	public static String SOURCE       = "Исходники";
	public static String REFERENCE    = "Справочник";
	public static String REFERENCES   = "Справочники";
	public static String DOCUMENT     = "Документ";
	public static String DOCUMENTS    = "Документы";
	public static String FRAME       = "Фрэйм";
	public static String FRAMES      = "Фрэймы";
	public static String JOURNAL      = "Журнал";
	public static String JOURNALS     = "Журналы";
	public static String RECORDVIEWS = "Формы-записи";
	public static String RECORDVIEW  = "Форма-запись";
	/**
	 * MENUS and MENU hold identical text, so the singular and plural labels read the same and a
	 * caller cannot tell them apart by their strings.
	 */
	public static String MENUS        = "Меню";
	public static String MENU         = "Меню";
	public static String MENU_ITEM    = "Элемент меню";
	public static String SUB_MENU     = "Подменю";
	public static String SEPARATOR    = "Разделитель";
	
	// тип значения поля
	public static String ELEMENT_TYPE = "Тип элемента";

	// общие для диалогов детали элементов
	public static String ENTRIES         = "Реквизиты";

	// общие для диалогов детали элементов
	public static String FORMS         = "Формы";
	public static String FORM         = "Форма";
	public static String FORM_CONTROL = "Элемент управления";
	public static String FORM_CONTROL_DETAILS_DESCRIPTION = "Установка свойств для элемента управления";

	// заголовки tree-node
	public static String ENTRY_DETAILS_TITLE = "Реквизит";
	public static String COMMENT = "Комментарий";
	public static String TYPE = "Тип";
	public static String DBTYPE = "Тип БД";

	// infoviewer details
	public static String NAME = "Наименование";
	public static String VIEW = "Предсталение";
	public static String PREFIX = "Префикс";

	/**
	 * ENTRY holds the same text as ENTRY_DETAILS_TITLE but is a separate field, so reassigning one
	 * leaves the other unchanged.
	 */
	public static String ENTRY = "Реквизит";

	// формы
	public static String WIDTH = "Ширина";
	public static String HEIGHT = "Высота";
	public static String LEFT = "Лево";
	public static String RIGHT = "Право";
	public static String UP = "Верх";
	public static String UP_A = "Вверх";
	public static String DOWN = "Низ";
	public static String DOWN_A = "Вниз";
	public static String CENTER = "Центр";
	public static String TEXT = "Текст";
	public static String FONT = "Шрифт";
	public static String MAXCHARS = "Макс. длина";
	public static String UNDERLINED = "Границы";
	public static String SINGLELINE = "Однострочное";
	public static String HAS_SCROLLBAR = "Полоса прокрутки";
	public static String NUMERIC = "Цифровое";
	public static String JUSTIFICATION = "Выравнивание";
	public static String MAXVISIBLECOUNT = "Видимых элементов";
	public static String FRAMETYPE = "Вид обводки";
	public static String BITMAPID = "ID рисунка";
	public static String SELECTEDBITMAPID = "ID рисунка при выборе";
	public static String GROUP = "Группа";
	public static String TITLE = "Заголовок";
	public static String HSCROLL = "Горизонтальная полоса прокрутки";
	public static String VSCROLL = "Вертикальная полоса прокрутки";
	
	// типы элементов управления на форме
	public static String PRIMITIVE = "Простой / Поле";
	/**
	 * PRIMITIVE, just above, joins two labels with a slash, and its second half equals FIELD; a
	 * change to one of these texts does not carry over to the other.
	 */
	public static String STATIC = "Надпись";
	public static String FIELD = "Поле";
	public static String VALUELIST = "Список";
	public static String BUTTON = "Кнопка";
	public static String CHECKBOX = "Флажок";
	public static String PUSHBUTTON = "Переключатель";
	public static String DATETIME = "Дата/Время";
	public static String TABLE = "Таблица";
	public static String FORMMENU = "Меню на форме";
	public static String RECORD = "Запись";

	// шрифтовые константы	
	public static String STANDART_M = "Обычный";
	public static String BOLD_M = "Жирный";
	public static String MEDIUM_M = "Средний";
	public static String LARGE_M = "Большой";
	
	public static String GRAPH = "Графика";
	public static String ENABLE_M = "Доступен";
	
	// SWT - layout group
	public static String LAYOUT_GROUP = "Расположение на форме";
	public static String RESIZE_GROUP = "При изменении размеров формы";
	public static String RESIZE_X = "Растягивать по горизонтали";
	public static String RESIZE_Y = "Растягивать по вертикали";
	public static String MOVE_X = "Перемещать по горизонтали";
	public static String MOVE_Y = "Перемещать по вертикали";
	
	// поля TABLE, DATEFIELD
	public static String TYPE_ATTR_GROUP = "Дополнительные аттрибуты";
	
	// для поля с типом "Таблица": вкладка "Навигация"
	public static String NAVIGATION = "Навигация";
	public static String ITEM = "Пункт";
	
	public static String MANDATORY = "Обязательный (не может быть пустым)";
	public static String KEY = "Индекс";
	
	// для поля с типом "Таблица": вкладка "Источник данных"
	public static String COMPLEX = "Сложный";
	public static String DATASOURCE = "Источник данных";
	public static String DBTABLE = "Таблица БД";
	public static String TABLEFILTER = "Фильтр отбора";
	
	// для поля с типом "Таблица": вкладка "Реакция на события"
	public static String EVENTS_REACTION = "Реакция на события";
	public static String EVENT = "Событие";
	
	public static String INITING = "Инициализация";
	public static String SELECTING = "Выбор";
	public static String UPDATING = "Обновление";
	public static String OPENING = "Открытие";
	public static String PREOPENING = "Перед открытием";
	public static String CLOSING = "Закрытие";
	public static String SAVING = "Сохранение";
	public static String DELETING = "Удаление";
	public static String ACTION = "Действие";
	public static String ADD = "Добавить";
	public static String CHANGE = "Изменить";
	public static String DELETE = "Удалить";
	
	// наименования для View
	public static String COMPILER_RESULT = "Результат компиляции";
	public static String PROJECT_EXPLORER = "Проекты";

	// наименования пунктов меню
	public static String MENU_FILE = "&Файл";
	public static String MENU_WINDOW = "&Окно";
	
	/*
	 * ПРЕФЕРЕНСЫ
	 */
	public static String PREFS_DESCRIPTION = "Настройки среды разработки конфигураций QuaveRa";
	/**
	 * All three PREFS_ captions from here on already end in a colon, so code that adds its own
	 * punctuation would show two.
	 */
	public static String PREFS_CONFIG2PDB_LOCATION = "Компилятор конфигураций:"; 
	public static String PREFS_OUT_LOCATION = "Выходящая директория:";
	public static String PREFS_OUT_FILENAME = "Выходящее имя файла:";

	/*
	 * различные ошибки и диалоги 
	 */
	public static String ERROR = "Ошибка";
	public static String ERROR_NO_ROW_SELECTED = "Не выбрана строка";
	public static String ERROR_RUN_COMPILER = "Ошибка запуска компилятора";
	public static String ERROR_METADATA_DELETING = "Ошибка удаления элемента метаданных";
	
	public static String CONFIRM = "Подтверждение";
	/**
	 * This text ends with a colon and a space so a caller can append the item's name directly.
	 * Removing the trailing space would run the name into the colon.
	 */
	public static String CONFIRM_DELETE_ITEM = "Вы действительно хотите удалить выбранный элемент: ";
	public static String QUESTION = "Вопрос";
	
	public static String CONF_CHANGED = "Конфигурация изменена";
	/**
	 * The question text itself says the last saved configuration is the one that gets compiled, so
	 * this wording must stay in step with how compilation actually picks its input.
	 */
	public static String QUESTION_TO_SAVE_CONF = "Сохранить конфигурацию (компилируется последняя сохраненная)?";
	
	/*
	 * РАЗНОЕ
	 */
	public static String TOOLTIP_NEW = "Добавить элемент конфигурации";
	public static String TOOLTIP_DELETE = "Удалить элемент конфигурации";
	public static String TOOLTIP_UP = "Переместить элемент вверх";
	public static String TOOLTIP_DOWN = "Переместить элемент вниз";
	
	// заголовок для диалога
	public static String SELECT_TYPE = "Выберите тип";
	
	/**
	 * This is the only English text besides the token in _NEW_; it is not translated like the
	 * other messages.
	 */
	public static String FUCK_OFF = "Non handled fucked error!";
}
