-- The timetable database that database.Database copies from assets/mumbaitt.db. r1 to r5 are a
-- station's position on each route of its line (0 where it is not on that route). The regular
-- trains are generated below from one row per service and its stops, through the whole day.

CREATE TABLE cruptimetable (_id INTEGER PRIMARY KEY, trainkey TEXT, stkey TEXT, time TEXT, timemin INTEGER);
CREATE TABLE cruptrains (trainkey TEXT, cars TEXT, speed TEXT, feature TEXT, startst TEXT, destst TEXT);
CREATE TABLE crdowntimetable (_id INTEGER PRIMARY KEY, trainkey TEXT, stkey TEXT, time TEXT, timemin INTEGER);
CREATE TABLE crdowntrains (trainkey TEXT, cars TEXT, speed TEXT, feature TEXT, startst TEXT, destst TEXT);
CREATE TABLE wruptimetable (_id INTEGER PRIMARY KEY, trainkey TEXT, stkey TEXT, time TEXT, timemin INTEGER);
CREATE TABLE wruptrains (trainkey TEXT, cars TEXT, speed TEXT, feature TEXT, startst TEXT, destst TEXT);
CREATE TABLE wrdowntimetable (_id INTEGER PRIMARY KEY, trainkey TEXT, stkey TEXT, time TEXT, timemin INTEGER);
CREATE TABLE wrdowntrains (trainkey TEXT, cars TEXT, speed TEXT, feature TEXT, startst TEXT, destst TEXT);
CREATE TABLE hruptimetable (_id INTEGER PRIMARY KEY, trainkey TEXT, stkey TEXT, time TEXT, timemin INTEGER);
CREATE TABLE hruptrains (trainkey TEXT, cars TEXT, speed TEXT, feature TEXT, startst TEXT, destst TEXT);
CREATE TABLE hrdowntimetable (_id INTEGER PRIMARY KEY, trainkey TEXT, stkey TEXT, time TEXT, timemin INTEGER);
CREATE TABLE hrdowntrains (trainkey TEXT, cars TEXT, speed TEXT, feature TEXT, startst TEXT, destst TEXT);
CREATE TABLE apuptimetable (_id INTEGER PRIMARY KEY, trainkey TEXT, stkey TEXT, time TEXT, timemin INTEGER);
CREATE TABLE apdowntimetable (_id INTEGER PRIMARY KEY, trainkey TEXT, stkey TEXT, time TEXT, timemin INTEGER);
CREATE TABLE crstations (code TEXT, name TEXT, namehi TEXT, namemr TEXT, latitude, longitude, r1 INTEGER, r2 INTEGER, r3 INTEGER, r4 INTEGER, r5 INTEGER);
CREATE TABLE wrstations (code TEXT, name TEXT, namehi TEXT, namemr TEXT, latitude, longitude, r1 INTEGER, r2 INTEGER, r3 INTEGER, r4 INTEGER, r5 INTEGER);
CREATE TABLE hrstations (code TEXT, name TEXT, namehi TEXT, namemr TEXT, latitude, longitude, r1 INTEGER, r2 INTEGER, r3 INTEGER, r4 INTEGER, r5 INTEGER);

INSERT INTO crstations VALUES ('101', 'Mumbai CST', 'Mumbai CST', 'Mumbai CST', 18.94, 72.8353, 1, 1, 0, 0, 0);
INSERT INTO crstations VALUES ('102', 'Byculla', 'Byculla', 'Byculla', 18.9793, 72.8326, 2, 2, 0, 0, 0);
INSERT INTO crstations VALUES ('103', 'Parel', 'Parel', 'Parel', 19.0087, 72.8425, 3, 3, 0, 0, 0);
INSERT INTO crstations VALUES ('104', 'Dadar', 'Dadar', 'Dadar', 19.0186, 72.8429, 4, 4, 0, 0, 0);
INSERT INTO crstations VALUES ('105', 'Kurla', 'Kurla', 'Kurla', 19.0655, 72.8793, 5, 5, 0, 0, 0);
INSERT INTO crstations VALUES ('106', 'Ghatkopar', 'Ghatkopar', 'Ghatkopar', 19.0858, 72.9089, 6, 6, 0, 0, 0);
INSERT INTO crstations VALUES ('107', 'Thane', 'Thane', 'Thane', 19.186, 72.9757, 7, 7, 0, 0, 0);
INSERT INTO crstations VALUES ('109', 'Kalyan', 'Kalyan', 'Kalyan', 19.2354, 73.1302, 8, 8, 0, 0, 0);
INSERT INTO crstations VALUES ('110', 'Titwala', 'Titwala', 'Titwala', 19.2964, 73.2047, 9, 0, 0, 0, 0);
INSERT INTO crstations VALUES ('111', 'Asangaon', 'Asangaon', 'Asangaon', 19.4387, 73.3074, 10, 0, 0, 0, 0);
INSERT INTO crstations VALUES ('112', 'Kasara', 'Kasara', 'Kasara', 19.6481, 73.4735, 11, 0, 0, 0, 0);
INSERT INTO crstations VALUES ('113', 'Ambernath', 'Ambernath', 'Ambernath', 19.209, 73.1862, 0, 9, 0, 0, 0);
INSERT INTO crstations VALUES ('114', 'Badlapur', 'Badlapur', 'Badlapur', 19.1666, 73.2384, 0, 10, 0, 0, 0);
INSERT INTO crstations VALUES ('115', 'Karjat', 'Karjat', 'Karjat', 18.9114, 73.3216, 0, 11, 1, 0, 0);
INSERT INTO crstations VALUES ('116', 'Palasdhari', 'Palasdhari', 'Palasdhari', 18.886, 73.3247, 0, 0, 2, 0, 0);
INSERT INTO crstations VALUES ('117', 'Kelavli', 'Kelavli', 'Kelavli', 18.864, 73.3336, 0, 0, 3, 0, 0);
INSERT INTO crstations VALUES ('118', 'Khopoli', 'Khopoli', 'Khopoli', 18.7868, 73.3452, 0, 0, 4, 0, 0);

INSERT INTO wrstations VALUES ('201', 'Churchgate', 'Churchgate', 'Churchgate', 18.9353, 72.8272, 1, 1, 0, 0, 0);
INSERT INTO wrstations VALUES ('202', 'Marine Lines', 'Marine Lines', 'Marine Lines', 18.9457, 72.8237, 2, 2, 0, 0, 0);
INSERT INTO wrstations VALUES ('203', 'Mumbai Central', 'Mumbai Central', 'Mumbai Central', 18.9697, 72.8194, 3, 3, 0, 0, 0);
INSERT INTO wrstations VALUES ('104', 'Dadar', 'Dadar', 'Dadar', 19.0186, 72.8429, 4, 4, 0, 0, 0);
INSERT INTO wrstations VALUES ('204', 'Bandra', 'Bandra', 'Bandra', 19.0544, 72.8406, 5, 5, 0, 0, 0);
INSERT INTO wrstations VALUES ('205', 'Andheri', 'Andheri', 'Andheri', 19.1197, 72.8468, 6, 6, 0, 0, 0);
INSERT INTO wrstations VALUES ('206', 'Borivali', 'Borivali', 'Borivali', 19.2291, 72.8573, 7, 7, 0, 0, 0);
INSERT INTO wrstations VALUES ('207', 'Virar', 'Virar', 'Virar', 19.4559, 72.8114, 8, 8, 0, 0, 0);
INSERT INTO wrstations VALUES ('208', 'Palghar', 'Palghar', 'Palghar', 19.6968, 72.7655, 0, 9, 0, 0, 0);
INSERT INTO wrstations VALUES ('209', 'Boisar', 'Boisar', 'Boisar', 19.7986, 72.7461, 0, 10, 0, 0, 0);
INSERT INTO wrstations VALUES ('210', 'Dahanu Road', 'Dahanu Road', 'Dahanu Road', 19.991, 72.743, 0, 11, 0, 0, 0);

INSERT INTO hrstations VALUES ('101', 'Mumbai CST', 'Mumbai CST', 'Mumbai CST', 18.94, 72.8353, 1, 1, 0, 0, 0);
INSERT INTO hrstations VALUES ('301', 'Dockyard Road', 'Dockyard Road', 'Dockyard Road', 18.966, 72.844, 2, 2, 0, 0, 0);
INSERT INTO hrstations VALUES ('302', 'Wadala Road', 'Wadala Road', 'Wadala Road', 19.0163, 72.8589, 3, 3, 0, 0, 0);
INSERT INTO hrstations VALUES ('303', 'Guru Tegh Bahadur Nagar', 'Guru Tegh Bahadur Nagar', 'Guru Tegh Bahadur Nagar', 19.0375, 72.8641, 4, 0, 0, 0, 0);
INSERT INTO hrstations VALUES ('105', 'Kurla', 'Kurla', 'Kurla', 19.0655, 72.8793, 5, 0, 0, 0, 0);
INSERT INTO hrstations VALUES ('108', 'Chembur', 'Chembur', 'Chembur', 19.0622, 72.9007, 6, 0, 0, 0, 0);
INSERT INTO hrstations VALUES ('304', 'Mankhurd', 'Mankhurd', 'Mankhurd', 19.048, 72.9318, 7, 0, 0, 0, 0);
INSERT INTO hrstations VALUES ('305', 'Vashi', 'Vashi', 'Vashi', 19.0771, 72.9989, 8, 0, 4, 0, 0);
INSERT INTO hrstations VALUES ('306', 'Belapur CBD', 'Belapur CBD', 'Belapur CBD', 19.019, 73.039, 9, 0, 0, 4, 0);
INSERT INTO hrstations VALUES ('307', 'Panvel', 'Panvel', 'Panvel', 18.9894, 73.1212, 10, 0, 0, 5, 0);
INSERT INTO hrstations VALUES ('308', 'Mahim', 'Mahim', 'Mahim', 19.0406, 72.8469, 0, 4, 0, 0, 0);
INSERT INTO hrstations VALUES ('204', 'Bandra', 'Bandra', 'Bandra', 19.0544, 72.8406, 0, 5, 0, 0, 0);
INSERT INTO hrstations VALUES ('205', 'Andheri', 'Andheri', 'Andheri', 19.1197, 72.8468, 0, 6, 0, 0, 0);
INSERT INTO hrstations VALUES ('107', 'Thane', 'Thane', 'Thane', 19.186, 72.9757, 0, 0, 1, 1, 0);
INSERT INTO hrstations VALUES ('309', 'Airoli', 'Airoli', 'Airoli', 19.1579, 72.9993, 0, 0, 2, 2, 0);
INSERT INTO hrstations VALUES ('310', 'Ghansoli', 'Ghansoli', 'Ghansoli', 19.117, 73.005, 0, 0, 3, 0, 0);
INSERT INTO hrstations VALUES ('311', 'Turbhe', 'Turbhe', 'Turbhe', 19.076, 73.018, 0, 0, 0, 3, 0);

CREATE TABLE service (id INTEGER, line TEXT, speed TEXT, cars TEXT, headway INTEGER, first INTEGER, keybase INTEGER);
CREATE TABLE stop (service INTEGER, stkey TEXT, seq INTEGER, minute INTEGER);
INSERT INTO service VALUES (1, 'cr', 'Slow', '12', 20, 0, 10000);
INSERT INTO stop VALUES (1, '101', 0, 0), (1, '102', 1, 7), (1, '103', 2, 12), (1, '104', 3, 16), (1, '105', 4, 26), (1, '106', 5, 31), (1, '107', 6, 50), (1, '109', 7, 75);
INSERT INTO service VALUES (2, 'cr', 'Fast', '12', 60, 35, 11000);
INSERT INTO stop VALUES (2, '101', 0, 0), (2, '102', 1, 5), (2, '104', 2, 11), (2, '106', 3, 20), (2, '107', 4, 33), (2, '109', 5, 50), (2, '110', 6, 62), (2, '111', 7, 82), (2, '112', 8, 105);
INSERT INTO service VALUES (3, 'cr', 'Slow', '12', 60, 5, 12000);
INSERT INTO stop VALUES (3, '101', 0, 0), (3, '102', 1, 7), (3, '103', 2, 12), (3, '104', 3, 16), (3, '105', 4, 26), (3, '106', 5, 31), (3, '107', 6, 50), (3, '109', 7, 75), (3, '113', 8, 86), (3, '114', 9, 93), (3, '115', 10, 120);
INSERT INTO service VALUES (4, 'cr', 'Slow', '9', 120, 15, 13000);
INSERT INTO stop VALUES (4, '115', 0, 0), (4, '116', 1, 6), (4, '117', 2, 12), (4, '118', 3, 25);
INSERT INTO service VALUES (5, 'wr', 'Slow', '12', 20, 3, 30000);
INSERT INTO stop VALUES (5, '201', 0, 0), (5, '202', 1, 3), (5, '203', 2, 8), (5, '104', 3, 15), (5, '204', 4, 22), (5, '205', 5, 32), (5, '206', 6, 47), (5, '207', 7, 80);
INSERT INTO service VALUES (6, 'wr', 'Fast', '15', 60, 40, 31000);
INSERT INTO stop VALUES (6, '201', 0, 0), (6, '203', 1, 7), (6, '104', 2, 12), (6, '204', 3, 18), (6, '205', 4, 26), (6, '206', 5, 38), (6, '207', 6, 62), (6, '208', 7, 85), (6, '209', 8, 95), (6, '210', 9, 115);
INSERT INTO service VALUES (7, 'hr', 'Slow', '12', 20, 8, 50000);
INSERT INTO stop VALUES (7, '101', 0, 0), (7, '301', 1, 6), (7, '302', 2, 12), (7, '303', 3, 16), (7, '105', 4, 22), (7, '108', 5, 27), (7, '304', 6, 32), (7, '305', 7, 42), (7, '306', 8, 55), (7, '307', 9, 70);
INSERT INTO service VALUES (8, 'hr', 'Slow', '12', 30, 12, 51000);
INSERT INTO stop VALUES (8, '101', 0, 0), (8, '301', 1, 6), (8, '302', 2, 12), (8, '308', 3, 20), (8, '204', 4, 24), (8, '205', 5, 36);
INSERT INTO service VALUES (9, 'hr', 'Slow', '12', 30, 20, 52000);
INSERT INTO stop VALUES (9, '107', 0, 0), (9, '309', 1, 8), (9, '310', 2, 14), (9, '305', 3, 28);
INSERT INTO service VALUES (10, 'hr', 'Slow', '12', 60, 25, 53000);
INSERT INTO stop VALUES (10, '107', 0, 0), (10, '309', 1, 8), (10, '311', 2, 20), (10, '306', 3, 34), (10, '307', 4, 48);

-- One run a headway through the day. Up runs travel the stops backwards and carry keys 500 higher.
CREATE TABLE run AS
  WITH RECURSIVE n(i) AS (SELECT 0 UNION ALL SELECT i + 1 FROM n WHERE i < 71)
  SELECT s.id AS service, s.line AS line, d.dir AS dir, s.speed AS speed, s.cars AS cars,
         CAST(s.keybase + n.i + CASE d.dir WHEN 'up' THEN 500 ELSE 0 END AS TEXT) AS trainkey,
         s.first + n.i * s.headway AS start
  FROM service s, n, (SELECT 'up' AS dir UNION ALL SELECT 'down') d
  WHERE n.i * s.headway < 1440;
CREATE TABLE runstop AS
  SELECT r.line, r.dir, r.trainkey, p.stkey,
         (r.start + CASE r.dir WHEN 'down' THEN p.minute
                     ELSE (SELECT MAX(minute) FROM stop q WHERE q.service = p.service) - p.minute END) % 1440 AS timemin,
         CASE r.dir WHEN 'down' THEN p.seq ELSE -p.seq END AS ord
  FROM run r JOIN stop p ON p.service = r.service;

INSERT INTO cruptimetable (trainkey, stkey, time, timemin) SELECT trainkey, stkey, printf('%02d:%02d', timemin / 60, timemin % 60), timemin FROM runstop WHERE line = 'cr' AND dir = 'up' ORDER BY CAST(trainkey AS INTEGER), ord;
INSERT INTO cruptrains SELECT r.trainkey, r.cars, r.speed, '', (SELECT stkey FROM runstop x WHERE x.trainkey = r.trainkey ORDER BY ord LIMIT 1), (SELECT stkey FROM runstop x WHERE x.trainkey = r.trainkey ORDER BY ord DESC LIMIT 1) FROM run r WHERE r.line = 'cr' AND r.dir = 'up';
INSERT INTO crdowntimetable (trainkey, stkey, time, timemin) SELECT trainkey, stkey, printf('%02d:%02d', timemin / 60, timemin % 60), timemin FROM runstop WHERE line = 'cr' AND dir = 'down' ORDER BY CAST(trainkey AS INTEGER), ord;
INSERT INTO crdowntrains SELECT r.trainkey, r.cars, r.speed, '', (SELECT stkey FROM runstop x WHERE x.trainkey = r.trainkey ORDER BY ord LIMIT 1), (SELECT stkey FROM runstop x WHERE x.trainkey = r.trainkey ORDER BY ord DESC LIMIT 1) FROM run r WHERE r.line = 'cr' AND r.dir = 'down';
INSERT INTO wruptimetable (trainkey, stkey, time, timemin) SELECT trainkey, stkey, printf('%02d:%02d', timemin / 60, timemin % 60), timemin FROM runstop WHERE line = 'wr' AND dir = 'up' ORDER BY CAST(trainkey AS INTEGER), ord;
INSERT INTO wruptrains SELECT r.trainkey, r.cars, r.speed, '', (SELECT stkey FROM runstop x WHERE x.trainkey = r.trainkey ORDER BY ord LIMIT 1), (SELECT stkey FROM runstop x WHERE x.trainkey = r.trainkey ORDER BY ord DESC LIMIT 1) FROM run r WHERE r.line = 'wr' AND r.dir = 'up';
INSERT INTO wrdowntimetable (trainkey, stkey, time, timemin) SELECT trainkey, stkey, printf('%02d:%02d', timemin / 60, timemin % 60), timemin FROM runstop WHERE line = 'wr' AND dir = 'down' ORDER BY CAST(trainkey AS INTEGER), ord;
INSERT INTO wrdowntrains SELECT r.trainkey, r.cars, r.speed, '', (SELECT stkey FROM runstop x WHERE x.trainkey = r.trainkey ORDER BY ord LIMIT 1), (SELECT stkey FROM runstop x WHERE x.trainkey = r.trainkey ORDER BY ord DESC LIMIT 1) FROM run r WHERE r.line = 'wr' AND r.dir = 'down';
INSERT INTO hruptimetable (trainkey, stkey, time, timemin) SELECT trainkey, stkey, printf('%02d:%02d', timemin / 60, timemin % 60), timemin FROM runstop WHERE line = 'hr' AND dir = 'up' ORDER BY CAST(trainkey AS INTEGER), ord;
INSERT INTO hruptrains SELECT r.trainkey, r.cars, r.speed, '', (SELECT stkey FROM runstop x WHERE x.trainkey = r.trainkey ORDER BY ord LIMIT 1), (SELECT stkey FROM runstop x WHERE x.trainkey = r.trainkey ORDER BY ord DESC LIMIT 1) FROM run r WHERE r.line = 'hr' AND r.dir = 'up';
INSERT INTO hrdowntimetable (trainkey, stkey, time, timemin) SELECT trainkey, stkey, printf('%02d:%02d', timemin / 60, timemin % 60), timemin FROM runstop WHERE line = 'hr' AND dir = 'down' ORDER BY CAST(trainkey AS INTEGER), ord;
INSERT INTO hrdowntrains SELECT r.trainkey, r.cars, r.speed, '', (SELECT stkey FROM runstop x WHERE x.trainkey = r.trainkey ORDER BY ord LIMIT 1), (SELECT stkey FROM runstop x WHERE x.trainkey = r.trainkey ORDER BY ord DESC LIMIT 1) FROM run r WHERE r.line = 'hr' AND r.dir = 'down';
DROP TABLE runstop; DROP TABLE run; DROP TABLE stop; DROP TABLE service;
