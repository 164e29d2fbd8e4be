-- DiscoveryDB: schema and seed of the database the app ships as the asset DiscoveryDB.db.
-- The build turns this file into the asset with the sqlite3 command.
PRAGMA foreign_keys = OFF;
BEGIN;

-- Content ------------------------------------------------------------------
CREATE TABLE program(program_id INTEGER PRIMARY KEY, name TEXT, image TEXT, has_desc INTEGER, descr TEXT);
CREATE TABLE sub_program(sub_program_id INTEGER PRIMARY KEY, program_id INTEGER, name TEXT, has_desc INTEGER,
    descr TEXT, image TEXT, instructions TEXT, scale INTEGER DEFAULT 0, sort INTEGER);
CREATE TABLE competency(program_id INTEGER, sub_program_id INTEGER, competency_no INTEGER, name TEXT, descr TEXT,
    PRIMARY KEY(program_id, sub_program_id, competency_no));
CREATE TABLE quiz(quiz_no INTEGER PRIMARY KEY, name TEXT, quick_count INTEGER);
CREATE TABLE quiz_group(group_id INTEGER PRIMARY KEY, quiz_no INTEGER, trait_pair_id INTEGER, trait_name TEXT,
    strength TEXT, weakness TEXT);
CREATE TABLE quiz_situation(quiz_no INTEGER, situation_no INTEGER, group_id INTEGER, situation_text TEXT,
    question_text TEXT, bg_image TEXT, label_max TEXT, label_neutral TEXT, label_min TEXT,
    PRIMARY KEY(quiz_no, situation_no));
CREATE TABLE trait_pair(trait_pair_id INTEGER PRIMARY KEY, name TEXT, norm_mean REAL DEFAULT 50,
    norm_sd REAL DEFAULT 12.5, avatar_image TEXT, avatar_text TEXT);
CREATE TABLE trait(trait_id INTEGER PRIMARY KEY, trait_pair_id INTEGER, name TEXT);
CREATE TABLE questionnaire_item(trait_pair_id INTEGER, situation_no INTEGER, trait_id INTEGER, text TEXT,
    opt0 TEXT, opt1 TEXT, opt2 TEXT, opt3 TEXT, opt4 TEXT, PRIMARY KEY(trait_pair_id, situation_no));
CREATE TABLE trigger_def(trigger_id INTEGER PRIMARY KEY, trait_pair_id INTEGER, trait_id INTEGER, text TEXT, sort INTEGER);
CREATE TABLE continent(continent_id INTEGER PRIMARY KEY, name TEXT);
CREATE TABLE country(country_id INTEGER PRIMARY KEY, name TEXT, continent_id INTEGER);
CREATE TABLE geo_state(state_id INTEGER PRIMARY KEY, country_id INTEGER, name TEXT);

-- User ---------------------------------------------------------------------
CREATE TABLE app_state(id INTEGER PRIMARY KEY CHECK(id = 1), app_mode INTEGER DEFAULT 0,
    mentor_recommended INTEGER DEFAULT -1, continent_id INTEGER DEFAULT -1, country_id INTEGER DEFAULT -1,
    state_id INTEGER DEFAULT -1, post_program_id INTEGER DEFAULT -1, post_sub_program_id INTEGER DEFAULT -1,
    mentor_mail TEXT DEFAULT '', user_mail TEXT DEFAULT '', user_name TEXT DEFAULT '', user_phone TEXT DEFAULT '',
    report_sent INTEGER DEFAULT 0);
CREATE TABLE competency_answer(program_id INTEGER, sub_program_id INTEGER, competency_no INTEGER, mode INTEGER,
    value INTEGER, PRIMARY KEY(program_id, sub_program_id, competency_no, mode));
CREATE TABLE quiz_answer(quiz_no INTEGER, situation_no INTEGER, group_id INTEGER, value INTEGER,
    PRIMARY KEY(quiz_no, situation_no));
CREATE TABLE user_questionnaire(seq INTEGER PRIMARY KEY AUTOINCREMENT, mode INTEGER, trait_pair_id INTEGER,
    source INTEGER, UNIQUE(mode, trait_pair_id));
CREATE TABLE questionnaire_answer(trait_pair_id INTEGER, situation_no INTEGER, mode INTEGER, trait_id INTEGER,
    value INTEGER, PRIMARY KEY(trait_pair_id, situation_no, mode));
CREATE TABLE user_trigger(trait_pair_id INTEGER, trigger_id INTEGER, selected INTEGER,
    PRIMARY KEY(trait_pair_id, trigger_id));
CREATE TABLE avatar_text(trait_pair_id INTEGER PRIMARY KEY, text TEXT);

INSERT INTO app_state(id) VALUES (1);

-- Seed: geography ------------------------------------------------------------
INSERT INTO continent VALUES (1, 'Asia'), (2, 'North America'), (3, 'Europe');
INSERT INTO country VALUES (95, 'India', 1), (215, 'United States', 2), (101, 'Japan', 1), (38, 'Canada', 2),
    (74, 'France', 3);
INSERT INTO geo_state VALUES (9501, 95, 'Karnataka'), (9502, 95, 'Maharashtra'), (21501, 215, 'California'),
    (21502, 215, 'Texas');


-- Seed: qualities (programs, sub-programs, competencies) --------------------
INSERT INTO program VALUES (1, 'Personal Skills', 'program_1.png', 1, 'How you handle yourself day to day.'),
    (2, 'Study Skills', 'program_2.png', 1, 'How you learn and work with others.');
INSERT INTO sub_program VALUES
    (11, 1, 'Communication', 1, 'Sharing ideas and listening.', 'domain_11.png',
        'Rate how well each line fits you, from 1 (not at all) to 10 (very well).', 0, 1),
    (12, 1, 'Stress Signs', 1, 'Signs that pressure is getting to you.', 'domain_12.png',
        'Rate how often each line happens to you, from 1 (never) to 10 (all the time).', 1, 2),
    (21, 2, 'Focus', 1, 'Keeping your mind on a task.', 'domain_21.png',
        'Rate how well each line fits you, from 1 (not at all) to 10 (very well).', 0, 3),
    (22, 2, 'Teamwork', 1, 'Working well in a group.', 'domain_22.png',
        'Rate how well each line fits you, from 1 (not at all) to 10 (very well).', 0, 4);
INSERT INTO competency VALUES
    (1, 11, 1, 'Speaking clearly', 'I say what I mean in a few words.'),
    (1, 11, 2, 'Listening', 'I let others finish before I answer.'),
    (1, 11, 3, 'Asking questions', 'I ask when something is not clear.'),
    (1, 11, 4, 'Writing', 'My messages are easy to follow.'),
    (1, 12, 1, 'Poor sleep', 'I lie awake thinking about tasks.'),
    (1, 12, 2, 'Rushing', 'I feel there is never enough time.'),
    (1, 12, 3, 'Putting off', 'I leave work until the last minute.'),
    (1, 12, 4, 'Quick temper', 'Small things upset me.'),
    (2, 21, 1, 'Starting', 'I begin a task without delay.'),
    (2, 21, 2, 'Staying on task', 'I keep working without checking my phone.'),
    (2, 21, 3, 'Planning', 'I split big jobs into small steps.'),
    (2, 21, 4, 'Finishing', 'I complete what I start.'),
    (2, 22, 1, 'Sharing work', 'I do my part of a group task.'),
    (2, 22, 2, 'Helping', 'I help others when they are stuck.'),
    (2, 22, 3, 'Respect', 'I value ideas that differ from mine.'),
    (2, 22, 4, 'Settling disputes', 'I help the group agree.');


-- Seed: personality (quizzes, groups, situations) ----------------------------
INSERT INTO quiz VALUES (1, 'People', 2), (2, 'Work', 2);
INSERT INTO quiz_group VALUES
 (1, 1, 1, 'Sociable', 'You make friends easily.', 'You may find time alone hard.'),
 (2, 1, 2, 'Empathetic', 'You sense how others feel.', 'You may take on too much of their worry.'),
 (3, 2, 3, 'Organised', 'You plan your work and keep to it.', 'You may get upset when plans change.'),
 (4, 2, 4, 'Persistent', 'You keep going when a task gets hard.', 'You may not know when to stop.');
INSERT INTO quiz_situation VALUES
 (1, 1, 1, 'You arrive at a party where you know nobody.', 'Do you start talking to new people?', 'quiz_bg.png', 'Always', 'Sometimes', 'Never'),
 (1, 2, 2, 'A friend looks sad but says nothing.', 'Do you ask what is wrong?', 'quiz_bg.png', 'Always', 'Sometimes', 'Never'),
 (1, 3, 1, 'A new pupil joins your class.', 'Do you invite them to join your group?', 'quiz_bg.png', 'Always', 'Sometimes', 'Never'),
 (1, 4, 2, 'Two friends have a quarrel.', 'Do you listen to both sides?', 'quiz_bg.png', 'Always', 'Sometimes', 'Never'),
 (2, 1, 3, 'You have three tasks due this week.', 'Do you make a plan before you begin?', 'quiz_bg.png', 'Always', 'Sometimes', 'Never'),
 (2, 2, 4, 'A problem will not come out right.', 'Do you keep trying until it works?', 'quiz_bg.png', 'Always', 'Sometimes', 'Never'),
 (2, 3, 3, 'Your desk is full of papers.', 'Do you sort them before you start?', 'quiz_bg.png', 'Always', 'Sometimes', 'Never'),
 (2, 4, 4, 'You fail a test you studied for.', 'Do you study harder for the next one?', 'quiz_bg.png', 'Always', 'Sometimes', 'Never');


-- Seed: trait pairs, traits, questionnaire items, triggers -------------------
INSERT INTO trait_pair(trait_pair_id, name, norm_mean, norm_sd, avatar_image, avatar_text) VALUES
    (1, 'Sociable', 50, 12.5, 'avatar_1.png', 'Sociable: I make friends wherever I go.'),
    (2, 'Empathetic', 50, 12.5, 'avatar_2.png', 'Empathetic: I feel what others feel.'),
    (3, 'Organised', 50, 12.5, 'avatar_3.png', 'Organised: I keep my plans in order.'),
    (4, 'Persistent', 50, 12.5, 'avatar_4.png', 'Persistent: I keep going until it is done.');
INSERT INTO trait(trait_id, trait_pair_id, name) VALUES
    (1, 1, 'Sociable'), (2, 2, 'Empathetic'), (3, 3, 'Organised'), (4, 4, 'Persistent');
INSERT INTO questionnaire_item(trait_pair_id, situation_no, trait_id, text) VALUES
    (1, 1, 1, 'I enjoy meeting new people.'),
    (1, 2, 1, 'I start conversations with strangers.'),
    (1, 3, 1, 'I feel at ease in a large group.'),
    (1, 4, 1, 'I like to spend my free time with others.'),
    (2, 1, 2, 'I notice when a friend is upset.'),
    (2, 2, 2, 'I listen before I give advice.'),
    (2, 3, 2, 'I can see a problem from the other side.'),
    (2, 4, 2, 'I am moved when others are in trouble.'),
    (3, 1, 3, 'I plan my day in advance.'),
    (3, 2, 3, 'I keep my things in their place.'),
    (3, 3, 3, 'I finish my work before the deadline.'),
    (3, 4, 3, 'I make lists of what I have to do.'),
    (4, 1, 4, 'I keep trying when a task gets hard.'),
    (4, 2, 4, 'I finish what I start.'),
    (4, 3, 4, 'A setback does not stop me for long.'),
    (4, 4, 4, 'I practise a skill until I master it.');
UPDATE questionnaire_item SET opt0 = 'Strongly agree', opt1 = 'Agree', opt2 = 'Not sure', opt3 = 'Disagree',
    opt4 = 'Strongly disagree';
INSERT INTO trigger_def(trigger_id, trait_pair_id, trait_id, text, sort) VALUES
    (11, 1, 1, 'A party where I know nobody', 1),
    (12, 1, 1, 'A long day alone at home', 2),
    (13, 1, 1, 'A friend who cancels plans', 3),
    (21, 2, 2, 'Someone crying in public', 1),
    (22, 2, 2, 'A friend who is treated unfairly', 2),
    (23, 2, 2, 'A sad story in the news', 3),
    (31, 3, 3, 'A messy desk', 1),
    (32, 3, 3, 'A sudden change of plans', 2),
    (33, 3, 3, 'A task without a clear deadline', 3),
    (41, 4, 4, 'A problem I cannot solve at once', 1),
    (42, 4, 4, 'Someone saying I will fail', 2),
    (43, 4, 4, 'A goal that is still far away', 3);


COMMIT;
