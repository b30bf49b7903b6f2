-- The route database that DBOps copies from assets/mumbairoutes.db: a small, real part of
-- Mumbai's suburban network. A station's value in a line column is its position on that line,
-- counted from 1 in travel order, and '' where it is not on the line. x and y are its point on the
-- offline map page (assets/mumbaimap.html).
CREATE TABLE stations (stn, name, namehi, namemr, live, latitude, longitude, zone, x, y, c1, c2, c3, c4, w1, w2, h1, h2, h3, h4, o1, m1);
CREATE TABLE lines (line, name, namehi, namemr, branname, brannamehi, brannamemr);
CREATE TABLE connections (fline, tline, constn);

INSERT INTO lines VALUES ('c1', 'Central', 'Central', 'Central', 'Mumbai CST - Kalyan', 'Mumbai CST - Kalyan', 'Mumbai CST - Kalyan');
INSERT INTO lines VALUES ('c2', 'Central', 'Central', 'Central', 'Kalyan - Kasara', 'Kalyan - Kasara', 'Kalyan - Kasara');
INSERT INTO lines VALUES ('c3', 'Central', 'Central', 'Central', 'Kalyan - Karjat', 'Kalyan - Karjat', 'Kalyan - Karjat');
INSERT INTO lines VALUES ('c4', 'Central', 'Central', 'Central', 'Karjat - Khopoli', 'Karjat - Khopoli', 'Karjat - Khopoli');
INSERT INTO lines VALUES ('w1', 'Western', 'Western', 'Western', 'Churchgate - Virar', 'Churchgate - Virar', 'Churchgate - Virar');
INSERT INTO lines VALUES ('w2', 'Western', 'Western', 'Western', 'Virar - Dahanu Road', 'Virar - Dahanu Road', 'Virar - Dahanu Road');
INSERT INTO lines VALUES ('h1', 'Harbour', 'Harbour', 'Harbour', 'Mumbai CST - Panvel', 'Mumbai CST - Panvel', 'Mumbai CST - Panvel');
INSERT INTO lines VALUES ('h2', 'Harbour', 'Harbour', 'Harbour', 'Wadala Road - Andheri', 'Wadala Road - Andheri', 'Wadala Road - Andheri');
INSERT INTO lines VALUES ('h3', 'Harbour', 'Harbour', 'Harbour', 'Thane - Vashi', 'Thane - Vashi', 'Thane - Vashi');
INSERT INTO lines VALUES ('h4', 'Harbour', 'Harbour', 'Harbour', 'Thane - Panvel', 'Thane - Panvel', 'Thane - Panvel');
INSERT INTO lines VALUES ('o1', 'Monorail', 'Monorail', 'Monorail', 'Chembur - Wadala Depot', 'Chembur - Wadala Depot', 'Chembur - Wadala Depot');
INSERT INTO lines VALUES ('m1', 'Metro One', 'Metro One', 'Metro One', 'Versova - Ghatkopar', 'Versova - Ghatkopar', 'Versova - Ghatkopar');

INSERT INTO stations VALUES ('101', 'Mumbai CST', 'Mumbai CST', 'Mumbai CST', 'Y', 18.94, 72.8353, 'C', 135, 1080, '1', '', '', '', '', '', '1', '', '', '', '', '');
INSERT INTO stations VALUES ('102', 'Byculla', 'Byculla', 'Byculla', 'Y', 18.9793, 72.8326, 'C', 133, 1041, '2', '', '', '', '', '', '', '', '', '', '', '');
INSERT INTO stations VALUES ('103', 'Parel', 'Parel', 'Parel', 'Y', 19.0087, 72.8425, 'C', 142, 1011, '3', '', '', '', '', '', '', '', '', '', '', '');
INSERT INTO stations VALUES ('104', 'Dadar', 'Dadar', 'Dadar', 'Y', 19.0186, 72.8429, 'C', 143, 1001, '4', '', '', '', '4', '', '', '', '', '', '', '');
INSERT INTO stations VALUES ('105', 'Kurla', 'Kurla', 'Kurla', 'Y', 19.0655, 72.8793, 'C', 179, 954, '5', '', '', '', '', '', '5', '', '', '', '', '');
INSERT INTO stations VALUES ('106', 'Ghatkopar', 'Ghatkopar', 'Ghatkopar', 'Y', 19.0858, 72.9089, 'C', 209, 934, '6', '', '', '', '', '', '', '', '', '', '', '7');
INSERT INTO stations VALUES ('107', 'Thane', 'Thane', 'Thane', 'Y', 19.186, 72.9757, 'C', 276, 834, '7', '', '', '', '', '', '', '', '1', '1', '', '');
INSERT INTO stations VALUES ('108', 'Chembur', 'Chembur', 'Chembur', 'Y', 19.0622, 72.9007, 'H', 201, 958, '', '', '', '', '', '', '6', '', '', '', '1', '');
INSERT INTO stations VALUES ('109', 'Kalyan', 'Kalyan', 'Kalyan', 'Y', 19.2354, 73.1302, 'C', 430, 785, '8', '1', '1', '', '', '', '', '', '', '', '', '');
INSERT INTO stations VALUES ('110', 'Titwala', 'Titwala', 'Titwala', 'Y', 19.2964, 73.2047, 'C', 505, 724, '', '2', '', '', '', '', '', '', '', '', '', '');
INSERT INTO stations VALUES ('111', 'Asangaon', 'Asangaon', 'Asangaon', 'Y', 19.4387, 73.3074, 'C', 607, 581, '', '3', '', '', '', '', '', '', '', '', '', '');
INSERT INTO stations VALUES ('112', 'Kasara', 'Kasara', 'Kasara', 'Y', 19.6481, 73.4735, 'C', 773, 372, '', '4', '', '', '', '', '', '', '', '', '', '');
INSERT INTO stations VALUES ('113', 'Ambernath', 'Ambernath', 'Ambernath', 'Y', 19.209, 73.1862, 'C', 486, 811, '', '', '2', '', '', '', '', '', '', '', '', '');
INSERT INTO stations VALUES ('114', 'Badlapur', 'Badlapur', 'Badlapur', 'Y', 19.1666, 73.2384, 'C', 538, 853, '', '', '3', '', '', '', '', '', '', '', '', '');
INSERT INTO stations VALUES ('115', 'Karjat', 'Karjat', 'Karjat', 'Y', 18.9114, 73.3216, 'C', 622, 1109, '', '', '4', '1', '', '', '', '', '', '', '', '');
INSERT INTO stations VALUES ('116', 'Palasdhari', 'Palasdhari', 'Palasdhari', 'Y', 18.886, 73.3247, 'C', 625, 1134, '', '', '', '2', '', '', '', '', '', '', '', '');
INSERT INTO stations VALUES ('117', 'Kelavli', 'Kelavli', 'Kelavli', 'Y', 18.864, 73.3336, 'C', 634, 1156, '', '', '', '3', '', '', '', '', '', '', '', '');
INSERT INTO stations VALUES ('118', 'Khopoli', 'Khopoli', 'Khopoli', 'Y', 18.7868, 73.3452, 'C', 645, 1233, '', '', '', '4', '', '', '', '', '', '', '', '');
INSERT INTO stations VALUES ('201', 'Churchgate', 'Churchgate', 'Churchgate', 'Y', 18.9353, 72.8272, 'W', 127, 1085, '', '', '', '', '1', '', '', '', '', '', '', '');
INSERT INTO stations VALUES ('202', 'Marine Lines', 'Marine Lines', 'Marine Lines', 'Y', 18.9457, 72.8237, 'W', 124, 1074, '', '', '', '', '2', '', '', '', '', '', '', '');
INSERT INTO stations VALUES ('203', 'Mumbai Central', 'Mumbai Central', 'Mumbai Central', 'Y', 18.9697, 72.8194, 'W', 119, 1050, '', '', '', '', '3', '', '', '', '', '', '', '');
INSERT INTO stations VALUES ('204', 'Bandra', 'Bandra', 'Bandra', 'Y', 19.0544, 72.8406, 'W', 141, 966, '', '', '', '', '5', '', '', '3', '', '', '', '');
INSERT INTO stations VALUES ('205', 'Andheri', 'Andheri', 'Andheri', 'Y', 19.1197, 72.8468, 'W', 147, 900, '', '', '', '', '6', '', '', '4', '', '', '', '3');
INSERT INTO stations VALUES ('206', 'Borivali', 'Borivali', 'Borivali', 'Y', 19.2291, 72.8573, 'W', 157, 791, '', '', '', '', '7', '', '', '', '', '', '', '');
INSERT INTO stations VALUES ('207', 'Virar', 'Virar', 'Virar', 'Y', 19.4559, 72.8114, 'W', 111, 564, '', '', '', '', '8', '1', '', '', '', '', '', '');
INSERT INTO stations VALUES ('208', 'Palghar', 'Palghar', 'Palghar', 'Y', 19.6968, 72.7655, 'W', 66, 323, '', '', '', '', '', '2', '', '', '', '', '', '');
INSERT INTO stations VALUES ('209', 'Boisar', 'Boisar', 'Boisar', 'Y', 19.7986, 72.7461, 'W', 46, 221, '', '', '', '', '', '3', '', '', '', '', '', '');
INSERT INTO stations VALUES ('210', 'Dahanu Road', 'Dahanu Road', 'Dahanu Road', 'Y', 19.991, 72.743, 'W', 43, 29, '', '', '', '', '', '4', '', '', '', '', '', '');
INSERT INTO stations VALUES ('301', 'Dockyard Road', 'Dockyard Road', 'Dockyard Road', 'Y', 18.966, 72.844, 'H', 144, 1054, '', '', '', '', '', '', '2', '', '', '', '', '');
INSERT INTO stations VALUES ('302', 'Wadala Road', 'Wadala Road', 'Wadala Road', 'Y', 19.0163, 72.8589, 'H', 159, 1004, '', '', '', '', '', '', '3', '1', '', '', '', '');
INSERT INTO stations VALUES ('303', 'Guru Tegh Bahadur Nagar', 'Guru Tegh Bahadur Nagar', 'Guru Tegh Bahadur Nagar', 'Y', 19.0375, 72.8641, 'H', 164, 982, '', '', '', '', '', '', '4', '', '', '', '7', '');
INSERT INTO stations VALUES ('304', 'Mankhurd', 'Mankhurd', 'Mankhurd', 'Y', 19.048, 72.9318, 'H', 232, 972, '', '', '', '', '', '', '7', '', '', '', '', '');
INSERT INTO stations VALUES ('305', 'Vashi', 'Vashi', 'Vashi', 'Y', 19.0771, 72.9989, 'H', 299, 943, '', '', '', '', '', '', '8', '', '4', '', '', '');
INSERT INTO stations VALUES ('306', 'Belapur CBD', 'Belapur CBD', 'Belapur CBD', 'Y', 19.019, 73.039, 'H', 339, 1001, '', '', '', '', '', '', '9', '', '', '4', '', '');
INSERT INTO stations VALUES ('307', 'Panvel', 'Panvel', 'Panvel', 'Y', 18.9894, 73.1212, 'H', 421, 1031, '', '', '', '', '', '', '10', '', '', '5', '', '');
INSERT INTO stations VALUES ('308', 'Mahim', 'Mahim', 'Mahim', 'Y', 19.0406, 72.8469, 'H', 147, 979, '', '', '', '', '', '', '', '2', '', '', '', '');
INSERT INTO stations VALUES ('309', 'Airoli', 'Airoli', 'Airoli', 'Y', 19.1579, 72.9993, 'H', 299, 862, '', '', '', '', '', '', '', '', '2', '2', '', '');
INSERT INTO stations VALUES ('310', 'Ghansoli', 'Ghansoli', 'Ghansoli', 'Y', 19.117, 73.005, 'H', 305, 903, '', '', '', '', '', '', '', '', '3', '', '', '');
INSERT INTO stations VALUES ('311', 'Turbhe', 'Turbhe', 'Turbhe', 'Y', 19.076, 73.018, 'H', 318, 944, '', '', '', '', '', '', '', '', '', '3', '', '');
INSERT INTO stations VALUES ('401', 'Fertiliser Township', 'Fertiliser Township', 'Fertiliser Township', 'Y', 19.052, 72.896, 'O', 196, 968, '', '', '', '', '', '', '', '', '', '', '2', '');
INSERT INTO stations VALUES ('402', 'Bharat Petroleum', 'Bharat Petroleum', 'Bharat Petroleum', 'Y', 19.04, 72.89, 'O', 190, 980, '', '', '', '', '', '', '', '', '', '', '3', '');
INSERT INTO stations VALUES ('403', 'Mysore Colony', 'Mysore Colony', 'Mysore Colony', 'Y', 19.044, 72.88, 'O', 180, 976, '', '', '', '', '', '', '', '', '', '', '4', '');
INSERT INTO stations VALUES ('404', 'Bhakti Park', 'Bhakti Park', 'Bhakti Park', 'Y', 19.037, 72.878, 'O', 178, 983, '', '', '', '', '', '', '', '', '', '', '5', '');
INSERT INTO stations VALUES ('405', 'Wadala Depot', 'Wadala Depot', 'Wadala Depot', 'Y', 19.033, 72.87, 'O', 170, 987, '', '', '', '', '', '', '', '', '', '', '6', '');
INSERT INTO stations VALUES ('501', 'Versova', 'Versova', 'Versova', 'Y', 19.1314, 72.815, 'M', 115, 889, '', '', '', '', '', '', '', '', '', '', '', '1');
INSERT INTO stations VALUES ('502', 'Azad Nagar', 'Azad Nagar', 'Azad Nagar', 'Y', 19.129, 72.837, 'M', 137, 891, '', '', '', '', '', '', '', '', '', '', '', '2');
INSERT INTO stations VALUES ('503', 'Chakala', 'Chakala', 'Chakala', 'Y', 19.111, 72.861, 'M', 161, 909, '', '', '', '', '', '', '', '', '', '', '', '4');
INSERT INTO stations VALUES ('504', 'Marol Naka', 'Marol Naka', 'Marol Naka', 'Y', 19.108, 72.879, 'M', 179, 912, '', '', '', '', '', '', '', '', '', '', '', '5');
INSERT INTO stations VALUES ('505', 'Saki Naka', 'Saki Naka', 'Saki Naka', 'Y', 19.103, 72.888, 'M', 188, 917, '', '', '', '', '', '', '', '', '', '', '', '6');

-- A connection for each direction wherever two lines meet at a station.
INSERT INTO connections SELECT f.line, t.line, s.stn FROM stations s, lines f, lines t
  WHERE f.line <> t.line AND CASE f.line WHEN 'c1' THEN s.c1 WHEN 'c2' THEN s.c2 WHEN 'c3' THEN s.c3 WHEN 'c4' THEN s.c4 WHEN 'w1' THEN s.w1 WHEN 'w2' THEN s.w2 WHEN 'h1' THEN s.h1 WHEN 'h2' THEN s.h2 WHEN 'h3' THEN s.h3 WHEN 'h4' THEN s.h4 WHEN 'o1' THEN s.o1 WHEN 'm1' THEN s.m1 END <> ''
  AND CASE t.line WHEN 'c1' THEN s.c1 WHEN 'c2' THEN s.c2 WHEN 'c3' THEN s.c3 WHEN 'c4' THEN s.c4 WHEN 'w1' THEN s.w1 WHEN 'w2' THEN s.w2 WHEN 'h1' THEN s.h1 WHEN 'h2' THEN s.h2 WHEN 'h3' THEN s.h3 WHEN 'h4' THEN s.h4 WHEN 'o1' THEN s.o1 WHEN 'm1' THEN s.m1 END <> '';
