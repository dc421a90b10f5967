-- The data pack's database; tables and columns as the app's model classes map them.
CREATE TABLE MenuItems (id INTEGER PRIMARY KEY, name VARCHAR, parentId INTEGER, "order" INTEGER,
  appType INTEGER, objId INTEGER, modId INTEGER, category VARCHAR, icon VARCHAR);
CREATE TABLE Baners (id INTEGER PRIMARY KEY, image VARCHAR, title VARCHAR, subTitle1 VARCHAR,
  subTitle2 VARCHAR, menuPos INTEGER);
CREATE TABLE Dokuments (id INTEGER PRIMARY KEY, title VARCHAR, summary VARCHAR, description VARCHAR);
CREATE TABLE AddressObjects (id INTEGER PRIMARY KEY AUTOINCREMENT, modId INTEGER, objId INTEGER,
  name VARCHAR, adres VARCHAR, phoneNumber VARCHAR, mail VARCHAR, shortDescription VARCHAR,
  gpsX FLOAT, gpsY FLOAT, urlAdress VARCHAR, modName VARCHAR, "order" INTEGER, status INTEGER,
  catName VARCHAR, modifiedDate VARCHAR, longDescription VARCHAR);
CREATE TABLE ObjectProperties (id INTEGER PRIMARY KEY AUTOINCREMENT, name VARCHAR, value VARCHAR,
  addressObject_id INTEGER);
CREATE TABLE ObjectRates (id INTEGER PRIMARY KEY AUTOINCREMENT);
CREATE TABLE Comments (id INTEGER PRIMARY KEY AUTOINCREMENT, name VARCHAR, date VARCHAR,
  comment VARCHAR, addressobject_id INTEGER);
CREATE TABLE Wydzarzenie (id INTEGER PRIMARY KEY, nazwa VARCHAR, dateOd VARCHAR, dataDo VARCHAR,
  grupaId INTEGER, grupaNazwa VARCHAR, adres VARCHAR, opis VARCHAR, image VARCHAR);
CREATE TABLE RssObjects (id INTEGER PRIMARY KEY, uId VARCHAR, "order" INTEGER, title VARCHAR,
  summary VARCHAR, description VARCHAR, link VARCHAR, image VARCHAR, publicationDate VARCHAR);
CREATE TABLE Trasa (id INTEGER PRIMARY KEY, title VARCHAR, description VARCHAR);
CREATE TABLE Trasa2Object (id INTEGER PRIMARY KEY, trasa_id INTEGER, obj_id INTEGER);

-- appType: 1 menu, 2 document, 3 places, 4 events, 5 map, 6 graphic file, 7 PDF, 8 route,
-- 9 news feed, 10 link
INSERT INTO MenuItems VALUES (1, 'Kraków', NULL, 0, 1, 0, 0, NULL, NULL);
INSERT INTO MenuItems VALUES (2, 'Aktualności', 1, 1, 9, 0, 0, 'http://www.krakow.pl/feeds/rss/komunikaty/1', 'ic_news.png');
INSERT INTO MenuItems VALUES (3, 'Kalendarium', 1, 2, 4, 0, 0, NULL, 'ic_kal.png');
INSERT INTO MenuItems VALUES (4, 'Miejsca', 1, 3, 1, 0, 0, NULL, 'ic_muzea.png');
INSERT INTO MenuItems VALUES (5, 'Mapa', 1, 4, 5, 0, 0, NULL, 'ic_plan_krk.png');
INSERT INTO MenuItems VALUES (6, 'Trasy', 1, 5, 1, 0, 0, NULL, 'ic_trasy.png');
INSERT INTO MenuItems VALUES (7, 'Informacje', 1, 6, 1, 0, 0, NULL, 'ic_krk_info.png');
INSERT INTO MenuItems VALUES (10, 'Wszystkie miejsca', 4, 1, 3, 0, 5, '0', 'ic_info_point.png');
INSERT INTO MenuItems VALUES (11, 'Teatry', 4, 3, 3, 0, 5, 'Teatry', 'ic_teatry.png');
INSERT INTO MenuItems VALUES (12, 'Muzea', 4, 2, 3, 0, 5, 'Muzea', 'ic_muzea.png');
INSERT INTO MenuItems VALUES (20, 'Trasa Królewska', 6, 1, 8, 1, 0, NULL, 'ic_trasy.png');
INSERT INTO MenuItems VALUES (30, 'O Krakowie', 7, 1, 2, 1, 0, NULL, 'ic_krk_info.png');
INSERT INTO MenuItems VALUES (31, 'Strona miasta', 7, 2, 10, 0, 0, 'http://www.krakow.pl', 'ic_extlink.png');
INSERT INTO MenuItems VALUES (32, 'Plan miasta', 7, 3, 6, 2, 0, NULL, 'ic_plan_krk.png');
INSERT INTO MenuItems VALUES (33, 'Przewodnik', 7, 4, 7, 3, 0, NULL, 'ic_guide.png');

INSERT INTO Baners VALUES (1, 'baner1.png', 'Aktualności', 'Co nowego w mieście', NULL, 2);
INSERT INTO Baners VALUES (2, 'baner2.png', 'Muzea', 'Kraków &amp; sztuka', 'Zobacz kolekcje', 12);
INSERT INTO Baners VALUES (3, 'baner3.png', 'O Krakowie', 'Historia miasta', 'Dawna stolica', 30);

INSERT INTO Dokuments VALUES (1, 'O Krakowie', '<a href="http://www.krakow.pl">Kraków</a> to <b>dawna stolica</b> Polski.',
  '&lt;p&gt;Herb miasta:&lt;/p&gt;&lt;img src="/pliki/dok_1.png/3"&gt;&lt;p&gt;Więcej na &lt;a href="http://www.krakow.pl"&gt;stronie miasta&lt;/a&gt;.&lt;/p&gt;');

-- status: 0 normal, 1 recommended; gpsX is the longitude, but one row keeps them swapped
INSERT INTO AddressObjects VALUES (1, 5, 101, 'Muzeum Narodowe', 'al. 3 Maja 1', '12 433 55 00',
  'muzeum@example.pl', 'Gmach Główny', 19.9233, 50.0603, 'http://www.example.pl/muzeum', 'Miejsca', 1, 1,
  'Muzea', '2013-05-01', '&lt;p&gt;Zbiory sztuki polskiej. &lt;a href="http://www.example.pl/muzeum"&gt;Strona muzeum&lt;/a&gt;&lt;/p&gt;');
INSERT INTO AddressObjects VALUES (2, 5, 102, 'Muzeum Czartoryskich', 'ul. Pijarska 15',
  'tel:+48124225566~Kasa (bilety);tel:+48123705460~Informacja', '', 'Dama z gronostajem', 50.0629, 19.9414, '',
  'Miejsca', 2, 0, 'Muzea', '2013-05-01', 'Najstarsze muzeum w Polsce.');
INSERT INTO AddressObjects VALUES (3, 5, 103, 'Teatr Słowackiego', 'pl. Św. Ducha 1', '12 424 45 00',
  'teatr@example.pl', 'Scena główna', 19.9425, 50.0640, 'http://www.example.pl/teatr', 'Miejsca', 3, 0,
  'Teatry', '2013-05-01', 'Teatr z 1893 roku.');
INSERT INTO AddressObjects VALUES (4, 5, 104, 'Teatr Stary', 'ul. Jagiellońska 1', '', '', 'Scena Helena',
  19.9355, 50.0620, '', 'Miejsca', 4, 0, 'Teatry', '2013-05-01', 'Narodowy Stary Teatr.');

INSERT INTO ObjectProperties (name, value, addressObject_id) VALUES ('Godziny otwarcia', 'wt-nd 10-18', 1);
INSERT INTO ObjectProperties (name, value, addressObject_id) VALUES ('Bilety', '15 zł', 1);
INSERT INTO ObjectProperties (name, value, addressObject_id) VALUES ('Bilety', 'od 30 zł', 3);

INSERT INTO Trasa VALUES (1, 'Trasa Królewska', 'Od Teatru Słowackiego przez muzea.');
INSERT INTO Trasa2Object VALUES (1, 1, 3);
INSERT INTO Trasa2Object VALUES (2, 1, 1);
INSERT INTO Trasa2Object VALUES (3, 1, 2);
