/*
 * Runs one maze game on an 11 by 11 grid of 20-pixel cells: it loads sprites, builds the board,
 * advances one frame per update call and draws that state in paint. The player eats dots cell by
 * cell and can push two-segment rotating walls through a quarter turn. Enemies leave a centre cell
 * one after another and roam or chase the player. All state is held in static fields that
 * initGame, buildLevel and configureLevel reset, and that update and paint share. initGame must
 * run before update or paint, because the board offsets, image slots and enemy table it sets up
 * are read by both.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class WallGame {

    // --- позиция поля и состояние смерти/хита игрока ---
    private static int boardX = 0; // смещение начала поля по x
    private static int boardY = 0; // смещение начала поля по y
    /**
     * State 1 lasts three explosion frames of 10 ticks each, 30 update calls in all; state 2 is
     * handled in the same call in which it is entered.
     */
    private static int deathState = 0; // 0 — жив, 1 — хит, 2 — смерть
    private static int deathFrame = 0; // кадр анимации взрыва
    private static int hitX = 0; // координаты точки хита
    private static int hitY = 0;
    private static int hitTimer = 0; // таймер анимации хита

    // --- игровое поле ---
    private static int[][] cellObjects = new int[20][20]; // объекты в ячейках (точки/бонусы)
    /**
     * Indexed [row][column] for rows 0..9 and columns 0..10; each entry is the border below cell
     * (row, column). Value 1 is a fixed wall. Values 2 and 3 are the left and right halves of a
     * rotating pair: 2 sits at column c and 3 at c+1.
     */
    private static int[][] hWalls = new int[20][20]; // горизонтальные стены
    /**
     * Indexed [row][column] for rows 0..10 and columns 0..9; each entry is the border right of
     * cell (row, column). Value 1 is fixed. Values 4 and 5 are the upper and lower halves of a
     * rotating pair: 4 sits at row r and 5 at r+1.
     */
    private static int[][] vWalls = new int[20][20]; // вертикальные стены
    /**
     * Pixel coordinates of the sprite centre; the cell is (x - boardX - 10) / 20, and likewise for
     * y with boardY.
     */
    private static int playerX; // координаты игрока
    private static int playerY;
    /**
     * Also selects the sprite group in paint: 9 + moveDir * 4 + animFrame.
     */
    private static int moveDir; // 0..3: вверх, вправо, вниз, влево
    private static int animFrame; // кадр анимации движения
    private static int moveStep; // шаг анимации движения
    private static boolean moving; // флаг движения

    // --- счёт, жизни, уровни ---
    private static int dotsLeft; // сколько точек осталось
    // данные монстров: [0] активен, [1] вышел на поле, [2],[3] координаты, [4] направление,
    // [5] кадр, [6] таймер выхода, [7] шаг движения, [8] в движении, [9] ходов до смены направления
    private static int[][] enemies = new int[10][10];
    /**
     * Taken from all_enemies[stage] in configureLevel; it caps how many enemy slots spawnIndex may
     * fill.
     */
    private static int maxEnemies; // максимум врагов
    private static int level; // номер уровня для отображения
    /**
     * Used as a column index into every table in configureLevel, so it must stay within 0..9. It
     * also sets the chase chance for enemies.
     */
    private static int stage; // текущий стейдж (индекс параметров сложности)
    private static int score; // очки игрока
    private static int lives; // жизни
    private static int spawnIndex; // счётчик появившихся врагов

    // --- скорость и параметры врагов по стейджам ---
    private static int stepX;
    private static int stepY;
    /**
     * Frames an enemy keeps moving before it stops to re-decide. stepsVert does the same for
     * vertical moves. The distance covered per move is step times steps, for example 2 * 10 = 20
     * px.
     */
    private static int stepsHoriz;
    private static int stepsVert;
    /**
     * Frames a queued enemy waits at the centre before it emerges; the first enemy of a round
     * waits half of this.
     */
    private static int spawnDelay; // задержка появления врагов

    // --- бонус и power-ап ---
    private static boolean bonusActive; // активен ли бонус
    /**
     * Counts down once per gameplay frame. It is set to 120 when the bonus is picked up, and paint
     * shows it divided by 10.
     */
    private static int bonusTimer; // таймер бонуса
    /**
     * -1 means no power-up is on the board; otherwise it picks image slot 38 + powerType.
     */
    private static int powerType; // тип power-апа
    /**
     * While powerType is -1 it counts toward the appearance; while a power-up is shown it counts
     * toward its removal.
     */
    private static int powerTimer; // таймер появления/исчезновения power-апа
    private static int powerIdleDelay = 120; // базовая задержка до появления power-апа
    private static int powerShowDelay = 120; // базовая длительность показа power-апа

    // --- служебные таймеры ---
    private static int frameCount; // общий счётчик кадров игры
    private static boolean messageShowing; // показывается ли сообщение
    private static int messageTimer; // таймер сообщений
    /**
     * It also decides what happens when the timer runs out: only type 2 makes update return -1.
     */
    private static int messageType; // тип сообщения: 1 — LEVEL, 2 — GAME OVER, 3 — +1 Life

    // --- заставка и фазы ---
    private static int splashIndex; // индекс картинки заставки
    /**
     * Compared against phaseLoading and phasePlaying in update, but against the literal 0 in
     * paint.
     */
    private static int phase; // текущая фаза — загрузка или игра
    private static int phaseLoading = 0; // фаза загрузки
    private static int phasePlaying = 1; // фаза игры
    /**
     * The splash phase lasts until currentTime minus startTime exceeds 3000 ms.
     */
    private static long startTime;
    private static long currentTime;

    /**
     * Resets the session to three lives, stage 0 and score 0, loads every image into
     * GameScreen.images and builds the first board. It leaves phase in the splash state, so update
     * shows the splash for three seconds before play begins.
     */
    public static void initGame() {
        GameScreen.gamePaused = false;
        phase = 0;
        // paint draws image slot 59 + splashIndex, so the result must land within the four splash
        // slots loaded below.
        splashIndex = BaseCanvas.randomScaled(4); // случайная frame заставки
        startTime = System.currentTimeMillis(); // стартовое время
        frameCount = 0; // счётчик кадров

        // --- загрузка плиток стен ---
        GameScreen.loadImage(1, "/game2/vwall.png");
        GameScreen.loadImage(2, "/game2/hwall.png");

        // --- загрузка точки и анимаций игрока ---
        GameScreen.loadImage(6, "/game2/dot.png");
        // Slots 9..24 hold four frames for each of the four directions, in the order paint uses
        // them: 9 + direction * 4 + frame.
        GameScreen.loadImage(9, "/game2/anim11.png");
        GameScreen.loadImage(10, "/game2/anim12.png");
        GameScreen.loadImage(11, "/game2/anim13.png");
        GameScreen.loadImage(12, "/game2/anim14.png");
        GameScreen.loadImage(13, "/game2/anim21.png");
        GameScreen.loadImage(14, "/game2/anim22.png");
        GameScreen.loadImage(15, "/game2/anim23.png");
        GameScreen.loadImage(16, "/game2/anim24.png");
        GameScreen.loadImage(17, "/game2/anim31.png");
        GameScreen.loadImage(18, "/game2/anim32.png");
        GameScreen.loadImage(19, "/game2/anim33.png");
        GameScreen.loadImage(20, "/game2/anim34.png");
        GameScreen.loadImage(21, "/game2/anim41.png");
        GameScreen.loadImage(22, "/game2/anim42.png");
        GameScreen.loadImage(23, "/game2/anim43.png");
        GameScreen.loadImage(24, "/game2/anim44.png");

        // --- загрузка анимаций ящерицы ---
        GameScreen.loadImage(25, "/game2/liz11.png");
        // Slots 25..36 hold three frames per direction for enemies; paintEnemies reads slot 25 +
        // direction * 3 + frame.
        GameScreen.loadImage(26, "/game2/liz12.png");
        GameScreen.loadImage(27, "/game2/liz13.png");
        GameScreen.loadImage(28, "/game2/liz21.png");
        GameScreen.loadImage(29, "/game2/liz22.png");
        GameScreen.loadImage(30, "/game2/liz23.png");
        GameScreen.loadImage(31, "/game2/liz31.png");
        GameScreen.loadImage(32, "/game2/liz32.png");
        GameScreen.loadImage(33, "/game2/liz33.png");
        GameScreen.loadImage(34, "/game2/liz41.png");
        GameScreen.loadImage(35, "/game2/liz42.png");
        GameScreen.loadImage(36, "/game2/liz43.png");

        // --- загрузка бонусов/точек power-апов ---
        GameScreen.loadImage(37, "/game2/pup.png");
        // Slot 37 is the bonus-cell image; slots 38..40 are the power-up images chosen by 38 +
        // powerType.
        GameScreen.loadImage(38, "/game2/pup1.png");
        GameScreen.loadImage(39, "/game2/pup2.png");
        GameScreen.loadImage(40, "/game2/pup3.png");

        // --- загрузка плиток поворотных стен ---
        GameScreen.loadImage(3, "/game2/vwallg.png");
        // Slots 3 and 4 draw rotating wall segments; slot 5 is the pivot dot drawn beside a type-3
        // or type-5 segment.
        GameScreen.loadImage(4, "/game2/hwallg.png");
        GameScreen.loadImage(5, "/game2/walldot.png");

        // --- загрузка картинок заставки ---
        GameScreen.loadImage(59, "/ads/snake.png");
        // Slots 59..62 are the splash pictures chosen by splashIndex.
        GameScreen.loadImage(60, "/ads/kong.png");
        GameScreen.loadImage(61, "/ads/etch.png");
        GameScreen.loadImage(62, "/ads/arcade.png");
        GameScreen.loadImage(4, "/game2/hwallg.png");
        GameScreen.loadImage(5, "/game2/walldot.png");

        // --- загрузка анимации взрыва игрока ---
        GameScreen.loadImage(41, "/game2/bexpld1.png");
        // Slots 41..43 are the explosion frames, chosen by 41 + deathFrame while deathState is 1.
        GameScreen.loadImage(42, "/game2/bexpld2.png");
        GameScreen.loadImage(43, "/game2/bexpld3.png");

        // --- позиция поля по центру экрана ---
        boardX = (BaseCanvas.gameWidth - 220) / 2;
        // The fixed offset leaves the top strip free for the score and lives text that paint draws
        // at y = 2.
        boardY = 32;

        // --- инициализация параметров игры ---
        level = 0;
        stage = 0;
        score = 0;
        lives = 3;
        deathState = 0;
        // No power-up is shown at the start; the timer decides when the first one appears.
        powerType = -1;
        powerTimer = powerIdleDelay + BaseCanvas.randomScaled(40);
        // The board built here is built again when the splash phase ends, because update calls
        // buildLevel on that switch.
        buildLevel();
    }

    /**
     * Drops the references in image slots 1..44, which include the wall, dot, player, enemy,
     * power-up and explosion images loaded in initGame.
     */
    public static void releaseImages() {
        int index;
        for (index = 0; index < 44; index++) {
            GameScreen.images[index + 1] = null;
        }

    }

    // возвращает -1 по окончании игры, -2 при паузе
    public static int update() {
        // Each call does one of these and stops: it shows the splash, freezes while paused, counts
        // down a message, or runs one gameplay frame, in which enemies move first, then the
        // player, then the power-up timer, then the death sequence.
        int dir;
        int ht;
        if (phase == phaseLoading) {
            currentTime = System.currentTimeMillis();
            long elapsed = currentTime - startTime;
            // Only after 3000 ms does play start; buildLevel rebuilds the board and raises the
            // LEVEL message, so play opens with that message.
            if (elapsed > 3000L) {
                phase = phasePlaying;
                buildLevel();
            }
            return 0;
        }
        // The counter advances even while paused; paint uses its low bits to blink the player
        // during the bonus.
        frameCount++;
        if (GameScreen.gamePaused)
            return 0;
        // While a message is up, nothing moves. The timer starts at 60 and must drop below zero,
        // so a message lasts 61 calls.
        if (messageShowing) {
            messageTimer--;
            if (messageTimer < 0) {
                messageShowing = false;
                // The GAME OVER message is the only one that ends the game, and only once its
                // timer has run out.
                if (messageType == 2)
                    return -1;
            }
            return 0;
        }
        // Checked before input, so the next board is built at the start of the frame after the
        // last dot is eaten.
        if (dotsLeft <= 0) {
            stage++;
            // Once past stage 9 the stage falls back to 7, so late levels cycle through stages 7,
            // 8 and 9 while level keeps counting up for the display.
            if (stage > 9)
                stage = 7;
            level++;
            buildLevel();
        }

        // actionSoftRight pauses the game, and nothing else runs in that frame.
        int trigger = GameScreen.pollAction();
        if (trigger == GameScreen.actionSoftRight) {
            GameScreen.gamePaused = true;
            return -2;
        } else if (deathState == 0) {
            // Holds the frame count for this enemy's current direction, so it is refreshed inside
            // the moving branch before it is compared.
            int moveSteps = 0;
            for (int i = 0; i < 10; i++) {
                if (enemies[i][0] == 1) {
                    // An enemy that has not yet emerged only counts down its timer at the centre
                    // cell.
                    if (enemies[i][1] == 0) {
                        enemies[i][6]--;
                        // On emergence the enemy faces up, gets an initial run count in [9], and
                        // starts a move at once.
                        if (enemies[i][6] <= 0) {
                            enemies[i][4] = 0;
                            enemies[i][5] = 0;
                            enemies[i][9] = 3 + BaseCanvas.randomScaled(7);
                            enemies[i][7] = 0;
                            enemies[i][8] = 1;
                            enemies[i][1] = 1;
                            // Each emergence queues the next slot, so enemies appear in a chain
                            // spaced spawnDelay frames apart until maxEnemies slots have been
                            // used.
                            if (spawnIndex < maxEnemies) {
                                enemies[spawnIndex][0] = 1;
                                enemies[spawnIndex][1] = 0;
                                enemies[spawnIndex][6] = spawnDelay;
                                // The spawn point is the centre of cell (5, 5): 100 px plus the 10
                                // px half cell from the board origin.
                                enemies[spawnIndex][2] = ((boardX + 100)) + 10;
                                enemies[spawnIndex][3] = ((boardY + 100)) + 10;
                                enemies[spawnIndex][4] = 0;
                                enemies[spawnIndex][5] = 1;
                                spawnIndex++;
                            }
                        }
                    } else if (enemies[i][8] == 1) {
                        enemies[i][5]++;
                        if (enemies[i][5] >= 3)
                            enemies[i][5] = 0;
                        if (enemies[i][4] == 0) {
                            enemies[i][3] -= stepY;
                            moveSteps = stepsVert;
                        }
                        if (enemies[i][4] == 1) {
                            enemies[i][2] += stepX;
                            moveSteps = stepsHoriz;
                        }
                        if (enemies[i][4] == 2) {
                            enemies[i][3] += stepY;
                            moveSteps = stepsVert;
                        }
                        if (enemies[i][4] == 3) {
                            enemies[i][2] -= stepX;
                            moveSteps = stepsHoriz;
                        }
                        enemies[i][7]++;
                        // After stepsHoriz or stepsVert frames the move ends, and the next frame
                        // runs the decision branch below.
                        if (enemies[i][7] >= moveSteps) {
                            enemies[i][8] = 0;
                        }
                    } else {
                        // At rest, the enemy's pixel centre is turned into a cell index, the same
                        // way as for the player.
                        int gx = (enemies[i][2] - (boardX)) - 10;
                        int gy = (enemies[i][3] - (boardY)) - 10;
                        gx /= 20;
                        gy /= 20;
                        // [9] counts moves left in the current direction; reaching zero forces a
                        // new choice even in an open corridor.
                        enemies[i][9]--;
                        boolean turn = false;
                        if (enemies[i][9] <= 0) {
                            turn = true;
                        } else {
                            // Any non-zero border ahead forces a turn, so rotating segments block
                            // enemies just as fixed walls do.
                            dir = enemies[i][4];
                            if (dir == 0) {
                                if (gy == 0) {
                                    turn = true;
                                } else if (hWalls[gy - 1][gx] != 0) {
                                    turn = true;
                                }
                            }
                            if (dir == 1) {
                                // Column 10 is the right edge, and row 10 is the bottom edge in
                                // the check below.
                                if (gx == 10)
                                    turn = true;
                                if (vWalls[gy][gx] != 0)
                                    turn = true;
                            }
                            if (dir == 2) {
                                if (gy == 10)
                                    turn = true;
                                if (hWalls[gy][gx] != 0)
                                    turn = true;
                            }
                            if (dir == 3) {
                                if (gx == 0) {
                                    turn = true;
                                } else if (vWalls[gy][gx - 1] != 0) {
                                    turn = true;
                                }
                            }
                        }
                        // The cell is computed again from the same coordinates before the new
                        // direction is chosen.
                        if (turn) {
                            boolean dirChecks = false;
                            int newDir = 0;
                            gx = (enemies[i][2] - (boardX)) - 10;
                            gy = (enemies[i][3] - (boardY)) - 10;
                            gx /= 20;
                            gy /= 20;
                            // выбираем направление, пока не найдётся проход без стены
                            while (!dirChecks) {
                                int randomTest = BaseCanvas.randomScaled(20);
                                // Chases when randomScaled(20) returns less than stage + 2, so at
                                // stage 0 only draws of 0 or 1 chase, and at stage 9 draws up to
                                // 10 do.
                                if (stage + 2 > randomTest) {
                                    int distY = enemies[i][3] - playerY;
                                    int distX = enemies[i][2] - playerX;
                                    boolean vertical = false;
                                    // A chasing enemy moves along the axis where it is farther
                                    // from the player; a tie picks the horizontal axis.
                                    if (abs(distY) > abs(distX))
                                        vertical = true;
                                    if (vertical) {
                                        // distY is enemy minus player. For an enemy at y = 110
                                        // with the player at y = 50, distY = 60 and the enemy
                                        // heads up (0); a negative distY means the player is
                                        // below, so it heads down (2).
                                        if (distY < 0) {
                                            newDir = 2;
                                        } else {
                                            newDir = 0;
                                        }
                                    } else if (distX > 0) {
                                        newDir = 3;
                                    } else {
                                        newDir = 1;
                                    }
                                } else {
                                    newDir = BaseCanvas.randomScaled(4);
                                }
                                // Edge and wall checks mirror the player's, except that any
                                // non-zero border rejects the direction, so enemies never rotate
                                // walls.
                                if (newDir == 0 && gy > 0) {
                                    if (hWalls[gy - 1][gx] == 0)
                                        dirChecks = true;
                                }
                                if (newDir == 1 && gx < 10) {
                                    if (vWalls[gy][gx] == 0)
                                        dirChecks = true;
                                }
                                if (newDir == 2 && gy < 10) {
                                    if (hWalls[gy][gx] == 0)
                                        dirChecks = true;
                                }
                                if (newDir == 3 && gx > 0) {
                                    if (vWalls[gy][gx - 1] == 0)
                                        dirChecks = true;
                                }
                            }
                            enemies[i][4] = newDir;
                            // After a turn the next run is short: the new count comes from
                            // randomScaled(3).
                            enemies[i][9] = BaseCanvas.randomScaled(3);
                            enemies[i][7] = 0;
                            enemies[i][8] = 1;
                            enemies[i][1] = 1;

                        } else {
                            // With no turn needed, the enemy starts another move in the same
                            // direction.
                            enemies[i][7] = 0;
                            enemies[i][8] = 1;
                        }
                    }
                    // Contact is tested for every active enemy, including those still waiting at
                    // the centre cell, so standing on that cell counts as contact.
                    int dx = enemies[i][2] - playerX;
                    if (dx < 0)
                        dx = -dx;
                    int dy = enemies[i][3] - playerY;
                    if (dy < 0)
                        dy = -dy;
                    // Sprite centres closer than 10 px on both axes count as a hit; an active
                    // bonus makes the player immune but does not remove the enemy.
                    if (dx < 10 && dy < 10 && !bonusActive) {
                        deathState = 1;
                        deathFrame = 0;
                        hitTimer = 10;
                        hitX = playerX;
                        hitY = playerY;
                    }
                }
            }
            // The bonus expires once its timer reaches zero.
            bonusTimer--;
            if (bonusTimer <= 0)
                bonusActive = false;
            // Player steps are 4 frames of 5 px, one 20-pixel cell, and input is ignored until the
            // step ends.
            if (moving) {
                if (moveDir == 0)
                    playerY -= 5;
                else if (moveDir == 1)
                    playerX += 5;
                else if (moveDir == 2)
                    playerY += 5;
                else if (moveDir == 3)
                    playerX -= 5;
                animFrame++;
                if (animFrame >= 4)
                    animFrame = 0;
                moveStep++;
                if (moveStep >= 4)
                    moving = false;
            }
            // Pickups and input run only while the player is aligned to a cell, which includes the
            // frame in which a step finishes.
            if (!moving) {
                int moveDirection = -1;
                int gx = playerX;
                int gy = playerY;
                gx -= boardX;
                gy -= boardY;
                gx -= 10;
                gy -= 10;
                gx /= 20;
                gy /= 20;
                // A dot scores 10 and counts toward finishing the level; the bonus cell starts 120
                // frames of immunity.
                if (cellObjects[gy][gx] == 1) {
                    dotsLeft--;
                    cellObjects[gy][gx] = 0;
                    score += 10;
                } else if (cellObjects[gy][gx] == 2) {
                    cellObjects[gy][gx] = 0;
                    bonusActive = true;
                    bonusTimer = 120;
                } else if (cellObjects[gy][gx] == 3) {
                    // Taking the power-up scores 1000 and clears its fixed cell at row 8, column
                    // 5. The idle timer restarts so that another one can appear later.
                    powerType = -1;
                    powerTimer = powerIdleDelay + BaseCanvas.randomScaled(24);
                    cellObjects[8][5] = 0;
                    score += 1000;
                }
                // Each test polls pollHeldAction again; when several match, the later test wins,
                // so left takes precedence over down, right and up.
                if (GameScreen.pollHeldAction() == GameScreen.actionUp)
                    moveDirection = 0;
                if (GameScreen.pollHeldAction() == GameScreen.actionRight)
                    moveDirection = 1;
                if (GameScreen.pollHeldAction() == GameScreen.actionDown)
                    moveDirection = 2;
                if (GameScreen.pollHeldAction() == GameScreen.actionLeft) {
                    moveDirection = 3;
                }
                if (moveDirection != -1) {
                    if (moveDirection == 0) {
                        // Row 0 has no border above, so moving up from the top row is refused.
                        if (gy != 0) {
                            int rowAbove = gy - 1;
                            // Only value 1 blocks. A rotating segment is turned out of the way
                            // first, and then the step proceeds in the same frame.
                            if (hWalls[rowAbove][gx] != 1) {
                                // Pushing through a left half (2 at gx, its partner 3 at gx+1)
                                // turns the pair to vertical, to the right of column gx in rows
                                // gy-1 and gy, as 4 over 5.
                                if (hWalls[rowAbove][gx] == 2) {
                                    hWalls[rowAbove][gx] = 0;
                                    hWalls[rowAbove][gx + 1] = 0;
                                    vWalls[rowAbove][gx] = 4;
                                    vWalls[rowAbove + 1][gx] = 5;
                                }
                                // Pushing through a right half (3 at gx, partner 2 at gx-1) turns
                                // the pair to vertical to the right of column gx-1 instead.
                                if (hWalls[rowAbove][gx] == 3) {
                                    hWalls[rowAbove][gx] = 0;
                                    hWalls[rowAbove][gx - 1] = 0;
                                    vWalls[rowAbove][gx - 1] = 4;
                                    vWalls[rowAbove + 1][gx - 1] = 5;
                                }
                                // Starts the four-frame step; the next gameplay frame begins
                                // moving the sprite.
                                moveStep = 0;
                                moving = true;
                                moveDir = 0;
                                animFrame = 0;
                            }
                        }
                    } else {
                        if (moveDirection == 1) {
                            if (gx != 10) {
                                if (vWalls[gy][gx] != 1) {
                                    // Pushing through an upper half (4 at row gy, partner 5 at
                                    // gy+1) lays the pair flat below row gy, as 2 at gx and 3 at
                                    // gx+1.
                                    if (vWalls[gy][gx] == 4) {
                                        vWalls[gy][gx] = 0;
                                        vWalls[gy + 1][gx] = 0;
                                        hWalls[gy][gx] = 2;
                                        hWalls[gy][gx + 1] = 3;
                                    }
                                    // Pushing through a lower half (5 at row gy, partner 4 at
                                    // gy-1) lays the pair flat below row gy-1.
                                    if (vWalls[gy][gx] == 5) {
                                        vWalls[gy][gx] = 0;
                                        vWalls[gy - 1][gx] = 0;
                                        hWalls[gy - 1][gx] = 2;
                                        hWalls[gy - 1][gx + 1] = 3;
                                    }
                                    moveStep = 0;
                                    moving = true;
                                    moveDir = 1;
                                    animFrame = 0;
                                }
                            }
                        } else if (moveDirection == 2) {
                            if (gy != 10) {
                                if (hWalls[gy][gx] != 1) {
                                    if (hWalls[gy][gx] == 2) {
                                        hWalls[gy][gx] = 0;
                                        hWalls[gy][gx + 1] = 0;
                                        vWalls[gy][gx] = 4;
                                        vWalls[gy + 1][gx] = 5;
                                    }
                                    if (hWalls[gy][gx] == 3) {
                                        hWalls[gy][gx] = 0;
                                        hWalls[gy][gx - 1] = 0;
                                        vWalls[gy][gx - 1] = 4;
                                        vWalls[gy + 1][gx - 1] = 5;
                                    }
                                    moveStep = 0;
                                    moving = true;
                                    moveDir = 2;
                                    animFrame = 0;
                                }
                            }
                        } else if (moveDirection == 3) {
                            // The border left of cell gx is stored at column gx-1, so every lookup
                            // for a left move uses ht.
                            ht = gx - 1;
                            if (gx != 0) {
                                if (vWalls[gy][ht] != 1) {
                                    // Same rotations as moving right, but anchored at column ht,
                                    // so the flat pair lands under columns ht and gx.
                                    if (vWalls[gy][ht] == 4) {
                                        vWalls[gy][ht] = 0;
                                        vWalls[gy + 1][ht] = 0;
                                        hWalls[gy][ht] = 2;
                                        hWalls[gy][gx] = 3;
                                    }
                                    if (vWalls[gy][ht] == 5) {
                                        vWalls[gy][ht] = 0;
                                        vWalls[gy - 1][ht] = 0;
                                        hWalls[gy - 1][ht] = 2;
                                        hWalls[gy - 1][gx] = 3;
                                    }
                                    moveStep = 0;
                                    moving = true;
                                    moveDir = 3;
                                    animFrame = 0;
                                }
                            }
                        }
                    }
                }
            }
            // Cycles the power-up. While none is shown it appears when the timer expires, but only
            // if more than one dot remains. When one is shown, it is removed when the timer runs
            // out.
            powerTimer--;
            if (powerTimer <= 0) {
                // The power-up always uses cell (8, 5), which buildLevel keeps free of dots, so
                // placing it never hides a dot.
                if (powerType == -1 && dotsLeft > 1) {
                    powerType = BaseCanvas.randomScaled(3);
                    powerTimer = powerShowDelay + BaseCanvas.randomScaled(24);
                    cellObjects[8][5] = 3;
                } else if (powerType != -1) {
                    powerType = -1;
                    powerTimer = powerIdleDelay + BaseCanvas.randomScaled(24);
                    cellObjects[8][5] = 0;
                }

            }
        }

        // Every 10 frames the explosion moves to its next frame; after frames 0, 1 and 2 the state
        // becomes 2.
        if (deathState == 1) {
            hitTimer--;
            if (hitTimer <= 0) {
                hitTimer = 10;
                deathFrame++;
                if (deathFrame >= 3) {
                    deathState = 2;
                }
            }
        }
        // Runs once per death, because the branch either ends the game or resets deathState to 0.
        if (deathState == 2) {
            lives--;
            if (lives == 0) {
                // With no lives left, deathState stays 2, but the message check at the top of
                // update returns first, and -1 follows once the message expires.
                showMessage(2);
            } else {
                // The player restarts at the centre of cell (row 2, column 5), the same start as
                // in buildLevel.
                playerX = (boardX + 100) + 10;
                playerY = ((boardY + 40)) + 10;
                moving = false;
                moveDir = 0;
                bonusActive = false;
                animFrame = 0;
                // Enemies are reset to the first waiting enemy; dots, walls and score are kept.
                configureLevel();
                deathState = 0;
                showMessage(1);
            }
        }
        return 0;
    }

    /**
     * Draws the splash in phase 0. Otherwise it draws walls, cell objects, then either the
     * blinking message or the player and enemies, then the explosion and the HUD. It only reads
     * state; all changes happen in update.
     */
    public static void paint(Graphics g) {
        if (phase == 0) {
            GameScreen.setFont(GameScreen.fontFooter);
            g.setColor(0x000000);
            g.fillRect(0, 0, BaseCanvas.gameWidth, BaseCanvas.gameHeight);
            // Anchor 3 is HCENTER | VCENTER in MIDP Graphics, so the picture is centred on the
            // screen.
            g.drawImage(GameScreen.images[59 + splashIndex], BaseCanvas.gameWidth / 2, BaseCanvas.gameHeight / 2,
                    3);
            // Language codes: 0 English, 1 French, 2 Spanish, 4 Portuguese; any other value falls
            // to the German text.
            if (GameScreen.language == 0) {
                // SPLASH SCREEN
                GameScreen.drawText(g, "ANOTHER GAME FROM", (BaseCanvas.gameWidth / 2), 4, 17);
                GameScreen.drawText(g, "PIXELFERN STUDIO", (BaseCanvas.gameWidth / 2), 26, 17);
                GameScreen.drawText(g, "LOADING...", (BaseCanvas.gameWidth / 2), BaseCanvas.gameHeight - 4, 33);
            } else if (GameScreen.language == 2) {
                // SPLASH SCREEN
                GameScreen.drawText(g, "OTRO JUEGO DE", (BaseCanvas.gameWidth / 2), 4, 17);
                GameScreen.drawText(g, "PIXELFERN STUDIO", (BaseCanvas.gameWidth / 2), 26, 17);
                GameScreen.drawText(g, "CARGANDO...", (BaseCanvas.gameWidth / 2), BaseCanvas.gameHeight - 4, 33);
            } else if (GameScreen.language == 4) {
                // SPLASH SCREEN
                GameScreen.drawText(g, "OUTRO JOGO DE", (BaseCanvas.gameWidth / 2), 4, 17);
                GameScreen.drawText(g, "PIXELFERN STUDIO", (BaseCanvas.gameWidth / 2), 26, 17);
                GameScreen.drawText(g, "CARREGANDO…", (BaseCanvas.gameWidth / 2), BaseCanvas.gameHeight - 4, 33);
            } else if (GameScreen.language == 1) {
                // SPLASH SCREEN
                GameScreen.drawText(g, "UN AUTRE JEU DE", (BaseCanvas.gameWidth / 2), 4, 17);
                GameScreen.drawText(g, "PIXELFERN STUDIO", (BaseCanvas.gameWidth / 2), 26, 17);
                GameScreen.drawText(g, "CHARGEMENT...", (BaseCanvas.gameWidth / 2), BaseCanvas.gameHeight - 4, 33);
            } else {
                // SPLASH SCREEN
                GameScreen.drawText(g, "EIN WEITERES SPIEL", (BaseCanvas.gameWidth / 2), 4, 17);
                GameScreen.drawText(g, "VON PIXELFERN STUDIO", (BaseCanvas.gameWidth / 2), 26, 17);
                GameScreen.drawText(g, "LADEN...", (BaseCanvas.gameWidth / 2), BaseCanvas.gameHeight - 4, 33);
            }
        } else {
            // Horizontal segments are drawn on the border line between rows, 20 + 20 * row px
            // below boardY, centred on each column.
            int row;
            int col;
            g.fillRect(0, 0, BaseCanvas.gameWidth, BaseCanvas.gameHeight);
            g.setColor(0x000000);
            Graphics g2 = g;
            int drawY = boardY + 20;
            for (row = 0; row < 10; row++) {
                col = boardX + 10;
                for (int i = 0; i < 11; i++) {
                    if (hWalls[row][i] == 1) {
                        g2.drawImage(GameScreen.images[2], col, drawY, 3);
                    }
                    if (hWalls[row][i] == 2) {
                        g2.drawImage(GameScreen.images[4], col, drawY, 3);

                    }

                    // A right half also draws the pivot dot 10 px to its left, at the point where
                    // the pair turns.
                    if (hWalls[row][i] == 3) {
                        g2.drawImage(GameScreen.images[4], col, drawY, 3);
                        g2.drawImage(GameScreen.images[5], col - 10, drawY, 3);
                    }
                    col += 20;
                }
                drawY += 20;
            }
            // Vertical segments are centred on each row and drawn on the border line between
            // columns, 20 + 20 * column px right of boardX.
            drawY = boardY + 10;
            for (row = 0; row < 11; row++) {
                col = boardX + 20;
                for (int i = 0; i < 10; i++) {

                    if (vWalls[row][i] == 1) {
                        g2.drawImage(GameScreen.images[1], col, drawY, 3);
                    }
                    if (vWalls[row][i] == 4) {
                        g2.drawImage(GameScreen.images[3], col, drawY, 3);
                    }
                    // A lower half draws the pivot dot 10 px above it, on the border shared with
                    // its upper half.
                    if (vWalls[row][i] == 5) {
                        g2.drawImage(GameScreen.images[3], col, drawY, 3);
                        g2.drawImage(GameScreen.images[5], col, drawY - 10, 3);
                    }
                    col += 20;
                }
                drawY += 20;
            }
            Graphics g9 = g;
            // Cell objects are drawn at cell centres: 1 is a dot, 2 is the bonus, 3 is the
            // power-up picked by powerType.
            drawY = boardY + 10;
            for (row = 0; row < 11; row++) {
                int x = boardX + 10;
                for (int i = 0; i < 11; i++) {

                    if (cellObjects[row][i] == 1) {
                        g9.drawImage(GameScreen.images[6], x, drawY, 3);
                    }
                    if (cellObjects[row][i] == 2) {
                        g9.drawImage(GameScreen.images[37], x, drawY, 3);
                    }
                    if (cellObjects[row][i] == 3) {
                        g9.drawImage(GameScreen.images[38 + powerType], x, drawY, 3);
                    }
                    x += 20;
                }
                drawY += 20;
            }
            // While a message is showing, the player and enemies are not drawn; the board and HUD
            // still are.
            if (messageShowing) {
                GameScreen.setFont(GameScreen.fontMenu);
                // (messageTimer & 7) < 3 makes the text visible in 3 of every 8 frames, which
                // makes it blink; languages outside 0..4 draw nothing here.
                if (messageType == 1 && ((messageTimer & 7) < 3)) {
                    if (GameScreen.language == 0) {
                        GameScreen.drawText(g, "LEVEL " + (level + 1), (BaseCanvas.gameWidth / 2),
                                (BaseCanvas.gameHeight / 2), 3);
                    } else if (GameScreen.language == 2) {
                        GameScreen.drawText(g, "NIVEL " + (level + 1), (BaseCanvas.gameWidth / 2),
                                (BaseCanvas.gameHeight / 2), 3);
                    } else if (GameScreen.language == 4) {
                        GameScreen.drawText(g, "FASE " + (level + 1), (BaseCanvas.gameWidth / 2),
                                (BaseCanvas.gameHeight / 2), 3);
                    } else if (GameScreen.language == 1) {
                        GameScreen.drawText(g, "NIVEAU " + (level + 1), (BaseCanvas.gameWidth / 2),
                                (BaseCanvas.gameHeight / 2), 3);
                    } else if (GameScreen.language == 3) {
                        GameScreen.drawText(g, "LEVEL " + (level + 1), (BaseCanvas.gameWidth / 2),
                                (BaseCanvas.gameHeight / 2), 3);
                    }
                }
                if (messageType == 2 && ((messageTimer & 7) < 3)) {
                    if (GameScreen.language == 0) {
                        GameScreen.drawText(g, "GAME OVER", (BaseCanvas.gameWidth / 2),
                                (BaseCanvas.gameHeight / 2), 3);
                    } else if (GameScreen.language == 2) {
                        GameScreen.drawText(g, "FINAL DEL JUEGO", (BaseCanvas.gameWidth / 2),
                                (BaseCanvas.gameHeight / 2), 3);
                    } else if (GameScreen.language == 4) {
                        GameScreen.drawText(g, "FIM DE JOGO", (BaseCanvas.gameWidth / 2),
                                (BaseCanvas.gameHeight / 2), 3);
                    } else if (GameScreen.language == 1) {
                        GameScreen.drawText(g, "JEU FINI", (BaseCanvas.gameWidth / 2),
                                (BaseCanvas.gameHeight / 2), 3);
                    } else if (GameScreen.language == 3) {
                        GameScreen.drawText(g, "SPIEL BEENDEN", (BaseCanvas.gameWidth / 2),
                                (BaseCanvas.gameHeight / 2), 3);
                    }
                }
                if (messageType == 3 && ((messageTimer & 7) < 3)) {
                    if (GameScreen.language == 0) {
                        GameScreen.drawText(g, "PLUS 1 LIFE", (BaseCanvas.gameWidth / 2),
                                (BaseCanvas.gameHeight / 2), 3);
                    } else if (GameScreen.language == 2) {
                        GameScreen.drawText(g, "MÁS 1 VIDA", (BaseCanvas.gameWidth / 2),
                                (BaseCanvas.gameHeight / 2), 3);
                    } else if (GameScreen.language == 4) {
                        GameScreen.drawText(g, "MAIS 1 VIDA", (BaseCanvas.gameWidth / 2),
                                (BaseCanvas.gameHeight / 2), 3);
                    } else if (GameScreen.language == 1) {
                        GameScreen.drawText(g, "PLUS 1 VIE", (BaseCanvas.gameWidth / 2),
                                (BaseCanvas.gameHeight / 2), 3);
                    } else if (GameScreen.language == 3) {
                        GameScreen.drawText(g, "PLUS 1 LEBEN", (BaseCanvas.gameWidth / 2),
                                (BaseCanvas.gameHeight / 2), 3);
                    }
                }
            } else {
                // For example, moving left (3) on frame 2 gives slot 9 + 12 + 2 = 23.
                int playerFrame = 9 + (moveDir << 2) + animFrame;
                // During the bonus the player is drawn only when frameCount & 3 is 0 or 1, half of
                // all frames.
                if (!bonusActive || (frameCount & 3) <= 1) {
                    g.drawImage(GameScreen.images[playerFrame], playerX, playerY, 3);
                }
                paintEnemies(g);
            }
            Graphics g10 = g;
            // The explosion is drawn at the position saved at the moment of the hit.
            if (deathState == 1) {
                g10.drawImage(GameScreen.images[41 + deathFrame], hitX, hitY, 3);
            }
            Graphics g11 = g;
            GameScreen.setFont(GameScreen.fontCaption);
            // While the bonus is active, a countdown replaces the score and lives; otherwise the
            // HUD is aligned to the board edges.
            if (!bonusActive) {
                if (GameScreen.language == 0) {
                    GameScreen.drawText(g11, "SCORE " + score, boardX + 2, 2, 20);
                    GameScreen.drawText(g11, "LIVES " + lives, BaseCanvas.gameWidth - 1 - boardX, 2, 24);
                } else if (GameScreen.language == 1) {
                    GameScreen.drawText(g11, "SCORE " + score, boardX + 2, 2, 20);
                    GameScreen.drawText(g11, "VIES " + lives, BaseCanvas.gameWidth - 1 - boardX, 2, 24);
                } else if (GameScreen.language == 2) {
                    GameScreen.drawText(g11, "PUNTOS " + score, boardX + 2, 2, 20);
                    GameScreen.drawText(g11, "VIDAS " + lives, BaseCanvas.gameWidth - 1 - boardX, 2, 24);
                } else if (GameScreen.language == 3) {
                    GameScreen.drawText(g11, "PUNKTE " + score, boardX + 2, 2, 20);
                    GameScreen.drawText(g11, "LEBEN " + lives, BaseCanvas.gameWidth - 1 - boardX, 2, 24);
                } else if (GameScreen.language == 4) {
                    GameScreen.drawText(g11, "PONTOS " + score, boardX + 2, 2, 20);
                    GameScreen.drawText(g11, "VIDAS " + lives, BaseCanvas.gameWidth - 1 - boardX, 2, 24);
                }
            } else {
                // Tenths of the bonus timer: 120 frames show as 12 and fall to 0.
                GameScreen.drawText(g11, "" + bonusTimer / 10, BaseCanvas.gameWidth / 2, 12, 24);
            }
        }
    }

    /**
     * Lays out a fresh board of dots, one bonus cell and the two fixed wall maps, puts the player
     * at the start, resets enemies through configureLevel and raises the LEVEL message. Score,
     * lives, level and stage are left as they are.
     */
    private static void buildLevel() {

        // Horizontal border map in hWalls layout: 10 rows by 11 columns; each 2 is followed by a 3
        // to form a rotating pair.
        int[][] wall1 = new int[][] {
                { 0, 2, 3, 0, 1, 0, 1, 0, 2, 3, 0 },
                { 0, 1, 0, 0, 0, 0, 0, 0, 0, 1, 0 },
                { 0, 0, 0, 0, 1, 0, 1, 0, 0, 0, 0 },
                { 0, 1, 0, 0, 0, 0, 0, 0, 0, 1, 0 },
                { 0, 1, 0, 0, 0, 0, 0, 0, 0, 1, 0 },
                { 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0 },
                { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 },
                { 0, 1, 0, 0, 1, 0, 1, 0, 0, 1, 0 },
                { 0, 1, 1, 0, 0, 0, 0, 0, 1, 1, 0 },
                { 0, 2, 3, 1, 0, 0, 0, 1, 2, 3, 0 },
        };

        // Vertical border map in vWalls layout: 11 rows by 10 columns; each 4 has a 5 in the row
        // below it.
        int[][] wall2 = new int[][] {
                { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 },
                { 1, 0, 1, 4, 1, 1, 4, 1, 0, 1 },
                { 4, 0, 4, 5, 0, 0, 5, 4, 0, 4 },
                { 5, 1, 5, 4, 1, 1, 4, 5, 1, 5 },
                { 0, 0, 1, 5, 0, 0, 5, 1, 0, 0 },
                { 0, 1, 4, 1, 1, 1, 1, 4, 1, 0 },
                { 1, 4, 5, 4, 0, 0, 4, 5, 4, 1 },
                { 1, 5, 1, 5, 1, 1, 5, 1, 5, 1 },
                { 0, 0, 0, 4, 0, 0, 4, 0, 0, 0 },
                { 1, 0, 0, 5, 1, 1, 5, 0, 0, 1 },
                { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 },
        };

        int cellX;
        int xPos;
        int yPos;
        int wallX;
        int wallY;
        int hWallCount;
        int vWallCount;
        // Every one of the 121 cells starts with a dot.
        for (cellX = 0; cellX < 11; cellX++) {
            for (yPos = 0; yPos < 11; yPos++) {
                cellObjects[yPos][cellX] = 1;
            }
        }
        // The enemy spawn cell (5, 5) and the power-up cell (8, 5) start empty.
        cellObjects[5][5] = 0;
        cellObjects[8][5] = 0;
        boolean bl = false;
        // The loop draws again while the first coordinate is 5 or the second is 5 or 8, so the
        // bonus never lands on the two cleared cells and always replaces a dot.
        while (!bl) {
            xPos = BaseCanvas.randomScaled(11);
            yPos = BaseCanvas.randomScaled(11);
            if (xPos == 5 || yPos == 5 || xPos == 5 || yPos == 8) continue;
            cellObjects[xPos][yPos] = 2;
            bl = true;
        }
        // 121 cells minus the 2 cleared cells minus the bonus cell leaves 118 dots.
        dotsLeft = 118;
        // The whole maps are copied back, so walls rotated earlier return to their starting
        // layout.
        for (wallX = 0; wallX < 10; wallX++) {
            for (wallY = 0; wallY < 11; wallY++) {
                hWalls[wallX][wallY] = wall1[wallX][wallY];
            }
        }
        for (hWallCount = 0; hWallCount < 11; hWallCount++) {
            for (vWallCount = 0; vWallCount < 10; vWallCount++) {
                vWalls[hWallCount][vWallCount] = wall2[hWallCount][vWallCount];
            }
        }
        // Start cell is row 2, column 5: 40 px down plus the 10 px half cell.
        playerX = (boardX + 100) + 10;
        playerY = ((boardY + 40)) + 10;

        moving = false;
        moveDir = 0;
        bonusActive = false;
        animFrame = 0;
        // configureLevel reads the already updated stage, so the new enemy count and speeds apply
        // to this board.
        configureLevel();
        deathState = 0;
        // The message freezes play for 61 frames before the player can move.
        showMessage(1);
        powerType = -1;
        // The power-up cycle restarts from idle on every new board.
        powerTimer = powerIdleDelay + BaseCanvas.randomScaled(24);
    }

    /**
     * Sets enemy count, speed and spawn delay from the stage and the screen width, then
     * deactivates every enemy slot except slot 0, which waits at the centre. The rest appear
     * through the chaining in update.
     */
    private static void configureLevel() {
        // Indexed by stage: stage 0 allows 3 enemies, stage 8 allows 8.
        int[] all_enemies = new int[] { 3, 4, 4, 4, 5, 5, 6, 7, 8, 5 };
        // The speed tables have one row per supported screen width (index 0..7) and one column per
        // stage.
        int[][] speed_x = new int[][] {
                { 1, 1, 1, 1, 1, 1, 1, 1, 2, 2 },
                { 1, 1, 1, 1, 1, 1, 1, 1, 2, 2 },
                { 2, 2, 2, 2, 2, 2, 2, 2, 2, 4 },
                { 2, 2, 2, 2, 2, 2, 2, 2, 2, 4 },
                { 2, 2, 2, 2, 2, 2, 2, 2, 2, 4 },
                { 2, 2, 2, 2, 2, 2, 2, 2, 2, 4 },
                { 2, 2, 2, 2, 2, 2, 2, 2, 2, 4 },
                { 2, 2, 2, 2, 2, 2, 2, 2, 2, 4 }
        };
        int[][] speed_y = new int[][] {
                { 1, 1, 1, 1, 1, 1, 1, 1, 2, 2 },
                { 1, 1, 1, 1, 1, 1, 1, 1, 2, 2 },
                { 2, 2, 2, 2, 2, 2, 2, 2, 2, 4 },
                { 2, 2, 2, 2, 2, 2, 2, 2, 2, 4 },
                { 2, 2, 2, 2, 2, 2, 2, 2, 2, 4 },
                { 2, 2, 2, 2, 2, 2, 2, 2, 2, 4 },
                { 2, 2, 2, 2, 2, 2, 2, 2, 2, 4 },
                { 2, 2, 2, 2, 2, 2, 2, 2, 2, 4 }
        };
        int[][] speed_horizontal = new int[][] {
                { 10, 10, 10, 10, 10, 10, 10, 10, 5, 5 },
                { 10, 10, 10, 10, 10, 10, 10, 10, 5, 5 },
                { 8, 8, 8, 8, 8, 8, 8, 8, 8, 4 },
                { 8, 8, 8, 8, 8, 8, 8, 8, 8, 6 },
                { 10, 10, 10, 10, 10, 10, 10, 10, 10, 5 },
                { 12, 12, 12, 12, 12, 12, 12, 12, 12, 6 },
                { 12, 12, 12, 12, 12, 12, 12, 12, 12, 6 },
                { 12, 12, 12, 12, 12, 12, 12, 12, 12, 6 }
        };
        int[][] speed_vertical = new int[][] {
                { 10, 10, 10, 10, 10, 10, 10, 10, 5, 5 },
                { 10, 10, 10, 10, 10, 10, 10, 10, 5, 5 },
                { 8, 8, 8, 8, 8, 8, 8, 8, 8, 4 },
                { 6, 6, 6, 6, 6, 6, 6, 6, 6, 6 },
                { 10, 10, 10, 10, 10, 10, 10, 10, 10, 5 },
                { 8, 8, 8, 8, 8, 8, 8, 8, 8, 4 },
                { 8, 8, 8, 8, 8, 8, 8, 8, 8, 4 },
                { 8, 8, 8, 8, 8, 8, 8, 8, 8, 4 }
        };
        // Screen widths not listed here keep index 0, the row for a 128-pixel screen.
        int index = 0;

        if (BaseCanvas.gameWidth == 128) index = 0;
        if (BaseCanvas.gameWidth == 130) index = 1;
        if (BaseCanvas.gameWidth == 176) index = 2;
        if (BaseCanvas.gameWidth == 220) index = 3;
        if (BaseCanvas.gameWidth == 240) index = 4;
        if (BaseCanvas.gameWidth == 320) index = 5;
        if (BaseCanvas.gameWidth == 360) index = 6;
        if (BaseCanvas.gameWidth == 400) index = 7;

        // Per-stage frames between emergences, shorter at later stages.
        int[] appearance_duration = new int[] { 120, 100, 90, 80, 60, 50, 35, 30, 20, 15 };
        int e;
        // Example: at stage 0 on a 240-pixel screen (index 4), enemies move 2 px per frame for 10
        // frames, 20 px per move, and 3 of them appear 120 frames apart.
        maxEnemies = all_enemies[stage];
        stepX = speed_x[index][stage];
        stepY = speed_y[index][stage];
        stepsHoriz = speed_horizontal[index][stage];
        stepsVert = speed_vertical[index][stage];
        spawnDelay = appearance_duration[stage];
        // -1 marks a slot as unused; update and paintEnemies only handle slots whose flag is 1.
        for (e = 0; e < 10; e++) {
            enemies[e][0] = -1;
        }
        enemies[0][0] = 1;
        enemies[0][1] = 0;
        // The first enemy waits half the normal delay: 60 frames at stage 0.
        enemies[0][6] = spawnDelay / 2;
        enemies[0][2] = (boardX + 100) + 10;
        enemies[0][3] = ((boardY + 100)) + 10;
        enemies[0][4] = 0;
        enemies[0][5] = 0;
        // Slot 0 is taken, so the next emergence fills slot 1.
        spawnIndex = 1;
    }

    /**
     * Draws every active enemy, including those still waiting at the centre cell.
     */
    private static void paintEnemies(Graphics g) {
        for (int i = 0; i < 10; i++) {
            if (enemies[i][0] == 1) {
                // Three frames per direction, matching the slot layout loaded in initGame; for
                // example direction 2, frame 1 gives 7, slot 32.
                int frame = enemies[i][4] * 3 + enemies[i][5];
                g.drawImage(GameScreen.images[frame + 25], enemies[i][2], enemies[i][3], 3);
            }
        }
    }

    /**
     * Raises a message that stops gameplay in update and replaces the player and enemies in paint
     * until the timer runs out.
     */
    private static void showMessage(int type) {
        messageShowing = true;
        messageType = type;
        // The timer must fall below zero, so the message lasts 61 update calls.
        messageTimer = 60;
    }

    /**
     * Plain absolute value, used to compare the enemy's distance to the player on each axis when
     * it chooses to chase.
     */
    private static int abs(int val) {
        if (val < 0) {
            val = -val;
        }
        return val;
    }
}
